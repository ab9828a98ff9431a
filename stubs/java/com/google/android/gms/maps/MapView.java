// Stand-in for Google Maps' com.google.android.gms.maps.MapView (not served here): a plain view that holds
// a GoogleMap model (camera, markers, settings) and follows the host's lifecycle calls; it draws no tiles.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a map model and hands it to queued callbacks on the main thread once onCreate has run,
 * until onDestroy.
 */
public class MapView extends FrameLayout {
    private final GoogleMap mMap = new GoogleMap();
    private final List<OnMapReadyCallback> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mCreated;
    private boolean mDestroyed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onCreate(Bundle savedInstanceState) {
        mCreated = true;
        mDestroyed = false;
        mMap.restore(savedInstanceState);
        deliverPending();
    }

    public void onResume() {
        deliverPending();
    }

    /**
     * Does nothing here, unlike the library, which pauses the map's rendering.
     */
    public void onPause() {
    }

    public void onDestroy() {
        mDestroyed = true;
        mPending.clear();
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        mMap.save(outState);
    }

    /**
     * The map is handed over on the main thread once onCreate has run.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        mPending.add(callback);
        if (mCreated) {
            deliverPending();
        }
    }

    public GoogleMap getMap() {
        return mCreated && !mDestroyed ? mMap : null;
    }

    private void deliverPending() {
        if (mPending.isEmpty() || !mCreated || mDestroyed) {
            return;
        }
        final List<OnMapReadyCallback> callbacks = new ArrayList<>(mPending);
        mPending.clear();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                for (OnMapReadyCallback callback : callbacks) {
                    callback.onMapReady(mMap);
                }
            }
        });
    }
}
