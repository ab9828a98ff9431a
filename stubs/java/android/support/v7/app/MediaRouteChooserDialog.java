// Stand-in for mediarouter-v7's android.support.v7.app.MediaRouteChooserDialog (not served here): lists the
// media routes a user can cast to; tapping one selects it and closes the dialog.
package android.support.v7.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.media.MediaRouter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class MediaRouteChooserDialog extends AppCompatDialog {
    private final List<MediaRouter.RouteInfo> mRoutes = new ArrayList<>();
    private final List<String> mNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    public MediaRouteChooserDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mNames);
        ListView list = new ListView(getContext());
        list.setId(android.R.id.list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mRoutes.get(position).select();
                dismiss();
            }
        });
        setContentView(list);
        refreshRoutes();
    }

    /**
     * Reloads the routes from the media router.
     */
    public void refreshRoutes() {
        mRoutes.clear();
        mNames.clear();
        // The library's dialog keeps only enabled routes that match its route selector and sorts
        // them by name. This stub lists every route in the router's order.
        mRoutes.addAll(MediaRouter.getInstance(getContext()).getRoutes());
        for (MediaRouter.RouteInfo route : mRoutes) {
            mNames.add(route.getName());
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
