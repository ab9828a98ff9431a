// Stand-in for mediarouter-v7's android.support.v7.app.MediaRouteDialogFactory (not served here).
package android.support.v7.app;

public class MediaRouteDialogFactory {
    public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
        return new MediaRouteChooserDialogFragment();
    }

    public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        return new MediaRouteControllerDialogFragment();
    }
}
