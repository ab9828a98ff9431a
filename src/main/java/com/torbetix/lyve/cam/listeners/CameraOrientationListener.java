/*
 * Tracks device orientation snapped to multiples of 90 degrees, offset by the display's rotation
 * at construction time. Each sensor callback snaps the raw angle, adds that offset, and calls
 * processOrientationChange only when the snapped value changes. Callers read the current value
 * indirectly through getCameraRotationDegree, and can snapshot it with rememberOrientation and
 * read it back later with getRememberedOrientation.
 */
package com.torbetix.lyve.cam.listeners;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import com.torbetix.lyve.cam.sensors.camera.CameraUtils;

public class CameraOrientationListener extends OrientationEventListener {
    private static final String TAG = CameraOrientationListener.class.getName();
    private int currentNormalizedOrientation = 0;
    private int rememberedNormalizedOrientation = 0;
    /**
     * Fixed when the object is built, so a later display rotation is not reflected here.
     */
    int displayRotation;

    public CameraOrientationListener(Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);

        WindowManager winManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (winManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                displayRotation = 0;
                break;
            case Surface.ROTATION_90:
                displayRotation = 90;
                break;
            case Surface.ROTATION_180:
                displayRotation = 180;
                break;
            case Surface.ROTATION_270:
                displayRotation = 270;
                break;
        }
        // Seeds the current orientation so that getCameraRotationDegree works before any sensor
        // event arrives.
        currentNormalizedOrientation = displayRotation;
    }

    /**
     * Snaps to the nearest quarter turn, with each band 90 degrees wide and centred on its target:
     * 100 becomes 90, 350 becomes 0 and 226 becomes 270.
     */
    private int normalize(int degrees) {
        int newDegree = 0;
        if (degrees > 315 || degrees <= 45) {
            newDegree = 0;
        } else if (degrees > 45 && degrees <= 135) {
            newDegree = 90;
        } else if (degrees > 135 && degrees <= 225) {
            newDegree = 180;
        } else if (degrees > 225 && degrees <= 315) {
            newDegree = 270;
        } else {
            throw new RuntimeException("Unknown orientation of device!");
        }
        return newDegree;
    }

    /**
     * Adds the snapped orientation to the given angle, modulo 360. For the front camera, 90 and
     * 270 are mirrored: 90 plus 0 gives 90, which becomes 270. If no front camera exists,
     * getFrontCameraIdx returns -1.
     */
    public int getCameraRotationDegree(int angle, int cameraId) {
        int newAngle = (currentNormalizedOrientation + angle) % 360;

        if (cameraId == CameraUtils.getFrontCameraIdx() && (newAngle % 180 != 0)) {
            newAngle = 360 - newAngle;
        }

        return newAngle;
    }

    public int getRememberedOrientation() {
        return rememberedNormalizedOrientation;
    }

    @Override
    public void onOrientationChanged(int angle) {
        // -1 is the value OrientationEventListener reports when the angle is unknown; dropping it
        // keeps the last orientation.
        if (angle == -1)
            return;
        // For example, a raw 100 with a display rotation of 90 gives (90 + 90) % 360 = 180.
        int newOrientation = (normalize(angle) + displayRotation) % 360;
        if (newOrientation != currentNormalizedOrientation) {
            currentNormalizedOrientation = newOrientation;
            processOrientationChange(currentNormalizedOrientation);
        }
    }

    /**
     * Empty hook that subclasses override to react to a snapped change.
     */
    protected void processOrientationChange(int iCurrentOrientation) {
	}

    public void rememberOrientation() {
        rememberedNormalizedOrientation = currentNormalizedOrientation;
    }
}
