package com.torbetix.lyve.cam.sensors.camera;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Turns the touches on the overlay into camera actions: every touch down goes to the tap listener
 * (focus and metering), a pinch drives the zoom renderer, a single tap is reported with its
 * position.
 */
public class PreviewGestures {

    public interface SingleTapListener {
        void onDown(MotionEvent e);

        void onSingleTapUp(View view, int x, int y);
    }

    final SingleTapListener mTapListener;
    private final PieRenderer mPie;
    private final ScaleGestureDetector mScale;
    private final GestureDetector mGestureDetector;
    RenderOverlay mOverlay;
    private boolean mZoomEnabled;

    public PreviewGestures(Activity activity, SingleTapListener tapListener, ZoomRenderer zoom, PieRenderer pie) {
        mTapListener = tapListener;
        mPie = pie;
        mScale = new ScaleGestureDetector(activity, zoom);
        mGestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mTapListener.onSingleTapUp(mOverlay, (int) e.getX(), (int) e.getY());
                return true;
            }
        });
    }

    public void setZoomEnabled(boolean enabled) {
        mZoomEnabled = enabled;
    }

    public void setRenderOverlay(RenderOverlay overlay) {
        mOverlay = overlay;
    }

    /**
     * Always consumes the touch, so the overlay keeps receiving the rest of the gesture.
     */
    public boolean dispatchTouch(MotionEvent m) {
        if (m.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTapListener.onDown(m);
        }
        if (mZoomEnabled) {
            mScale.onTouchEvent(m);
            if (mScale.isInProgress()) {
                return true;
            }
        }
        if (mPie != null && mPie.handlesTouch() && mPie.onTouchEvent(m)) {
            return true;
        }
        mGestureDetector.onTouchEvent(m);
        return true;
    }
}
