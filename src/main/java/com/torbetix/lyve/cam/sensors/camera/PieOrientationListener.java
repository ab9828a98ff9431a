/*
 * Feeds device orientation changes into a PieRenderer. Raw readings are stored inverted (360 minus
 * the angle) as the level line's rotation, and readings passed to processOrientationChange are
 * stored the same way in mRoundedOrientation. A redraw is requested through update() on every
 * processOrientationChange call, but on a raw change only while the level is shown.
 */
package com.torbetix.lyve.cam.sensors.camera;

import android.content.Context;
import android.util.Log;

import com.torbetix.lyve.cam.listeners.CameraOrientationListener;

class PieOrientationListener extends CameraOrientationListener {

    final PieRenderer renderer;

    PieOrientationListener(PieRenderer renderer,Context context) {

        super(context);
        this.renderer = renderer;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        renderer.mOrientation = 360 - orientation;
        super.onOrientationChanged(orientation);
        if (PieRenderer.mDrawLevel) {
            Log.d(PieRenderer.TAG, "mOrientation = " + renderer.mRoundedOrientation);
            renderer.update();
        }
    }

    @Override
    protected void processOrientationChange(int orientation) {
        renderer.mRoundedOrientation = 360 - orientation;
        Log.d(PieRenderer.TAG, "mRoundedOrientation = " + renderer.mRoundedOrientation);
        renderer.update();
    }

}
