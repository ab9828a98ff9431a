// Stand-in for mediarouter-v7's android.support.v7.app.MediaRouteButton (not served here). It shows while
// the media router has routes; a tap opens the route chooser, or the route controller once a route is
// selected.
package android.support.v7.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.media.MediaRouter;
import android.util.AttributeSet;
import android.view.View;

public class MediaRouteButton extends View {
    private MediaRouteDialogFactory mDialogFactory = new MediaRouteDialogFactory();

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumWidth(48);
        setMinimumHeight(48);
        setVisibility(MediaRouter.getInstance(context).getRoutes().isEmpty() ? GONE : VISIBLE);
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        mDialogFactory = factory;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        android.support.v4.app.FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        if (MediaRouter.getInstance(context).getSelectedRoute() == null) {
            mDialogFactory.onCreateChooserDialogFragment().show(fm, "android.support.v7.mediarouter:MediaRouteChooserDialogFragment");
        } else {
            mDialogFactory.onCreateControllerDialogFragment().show(fm, "android.support.v7.mediarouter:MediaRouteControllerDialogFragment");
        }
        return true;
    }
}
