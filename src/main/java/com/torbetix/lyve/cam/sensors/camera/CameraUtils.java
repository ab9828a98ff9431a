/*
 * Finds camera indices by facing direction. It scans from the highest index down and caches the
 * match in static fields. The index getters rescan on every call and return -1 when no camera of
 * that facing exists.
 */
package com.torbetix.lyve.cam.sensors.camera;

import android.hardware.Camera;

public class CameraUtils {

    /**
     * Valid only after a successful availability check; otherwise it keeps its previous value,
     * which is 0 at first.
     */
    private static int mBackCameraIdx;
    private static int mFrontCameraIdx;

    public static boolean isBackCameraAvailable() {
        boolean isFound = false;
        int numberOfCameras = Camera.getNumberOfCameras();
        // Because the scan runs downward, the highest matching index wins when several cameras
        // face the same way.
        while (numberOfCameras > 0) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(--numberOfCameras, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                isFound = true;
                // The pre-decrement in getCameraInfo already made this value the index that was
                // just inspected.
                mBackCameraIdx = numberOfCameras;
                break;
            }
        }
        return isFound;
    }

    public static boolean isFrontCameraAvailable() {
        boolean isFound = false;
        int numberOfCameras = Camera.getNumberOfCameras();
        while (numberOfCameras > 0) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(--numberOfCameras, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                isFound = true;
                mFrontCameraIdx = numberOfCameras;
                break;
            }
        }
        return isFound;
    }

    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /**
     * Each call repeats the camera scan.
     */
    public static int getBackCameraIdx() {
        return isBackCameraAvailable() ? mBackCameraIdx : -1;
    }

    public static int getFrontCameraIdx() {
        return isFrontCameraAvailable() ? mFrontCameraIdx : -1;
    }
}
