// Stand-in for mediarouter-v7's android.support.v7.app.MediaRouteChooserDialog (not served here): lists the
// media routes a user can cast to. There is no media router on this host, so the list has no routes.
package android.support.v7.app;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class MediaRouteChooserDialog extends AppCompatDialog {
    private final List<String> mRoutes = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    public MediaRouteChooserDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mRoutes);
        ListView list = new ListView(getContext());
        list.setAdapter(mAdapter);
        setContentView(list);
    }

    /**
     * Reloads the routes from the media router, of which there is none here.
     */
    public void refreshRoutes() {
        mRoutes.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
