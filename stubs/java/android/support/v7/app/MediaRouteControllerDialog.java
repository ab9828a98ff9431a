// Stand-in for mediarouter-v7's android.support.v7.app.MediaRouteControllerDialog (not served here): a
// dialog that shows the media control view that subclasses make.
package android.support.v7.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class MediaRouteControllerDialog extends AppCompatDialog {
    public MediaRouteControllerDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View controlView = onCreateMediaControlView(savedInstanceState);
        if (controlView != null) {
            setContentView(controlView);
        }
    }

    public View onCreateMediaControlView(Bundle savedInstanceState) {
        return null;
    }
}
