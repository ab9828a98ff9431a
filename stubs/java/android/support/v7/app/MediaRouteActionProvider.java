// Stand-in for mediarouter-v7's android.support.v7.app.MediaRouteActionProvider (not served here): puts a
// MediaRouteButton in the action bar for a menu item, which shows while the media router has routes.
package android.support.v7.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v7.media.MediaRouter;
import android.view.View;

public class MediaRouteActionProvider extends ActionProvider {
    private MediaRouteDialogFactory mDialogFactory = new MediaRouteDialogFactory();
    private MediaRouteButton mButton;

    public MediaRouteActionProvider(Context context) {
        super(context);
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        mDialogFactory = factory;
        if (mButton != null) {
            mButton.setDialogFactory(factory);
        }
    }

    @Override
    public boolean overridesItemVisibility() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return !MediaRouter.getInstance(getContext()).getRoutes().isEmpty();
    }

    @Override
    public View onCreateActionView() {
        mButton = new MediaRouteButton(getContext());
        mButton.setDialogFactory(mDialogFactory);
        return mButton;
    }
}
