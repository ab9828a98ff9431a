// Stand-in for mediarouter-v7's android.support.v7.media.MediaRouter (not served here): its routes are the
// cast receiver devices switched on in the local network; selecting one tells the callbacks.
package android.support.v7.media;

import android.content.Context;

import com.google.android.gms.cast.CastReceiverDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediaRouter {
    private static MediaRouter sInstance;

    private final List<Callback> mCallbacks = new CopyOnWriteArrayList<>();
    private RouteInfo mSelected;

    private MediaRouter() {
    }

    /**
     * Unlike the library's per-context routers, this stub keeps one shared instance and ignores
     * the context.
     */
    public static synchronized MediaRouter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MediaRouter();
        }
        return sInstance;
    }

    public void addCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    public List<RouteInfo> getRoutes() {
        List<RouteInfo> routes = new ArrayList<>();
        for (CastReceiverDevice device : CastReceiverDevice.onNetwork()) {
            routes.add(new RouteInfo(this, device));
        }
        return routes;
    }

    /** The route selected last, or null when none is (or it was unselected). */
    public RouteInfo getSelectedRoute() {
        // This stub gives null when nothing is selected, whereas the library's router always has a
        // selected route, the default one.
        return mSelected;
    }

    public void unselect() {
        RouteInfo route = mSelected;
        mSelected = null;
        if (route != null) {
            for (Callback callback : mCallbacks) {
                callback.onRouteUnselected(this, route);
            }
        }
    }

    public abstract static class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }
    }

    public static final class RouteInfo {
        private final MediaRouter mRouter;
        private final CastReceiverDevice mDevice;

        RouteInfo(MediaRouter router, CastReceiverDevice device) {
            mRouter = router;
            mDevice = device;
        }

        public String getName() {
            return mDevice.getName();
        }

        public CastReceiverDevice getDevice() {
            return mDevice;
        }

        public void select() {
            mRouter.mSelected = this;
            for (Callback callback : mRouter.mCallbacks) {
                callback.onRouteSelected(mRouter, this);
            }
        }
    }
}
