/*
 * Declares callbacks a camera component uses to report state codes, errors, captured photo or
 * video files, and switches between photo and video mode.
 */
package com.torbetix.lyve.cam.listeners;

import java.io.File;

public interface ICameraActivitiesListener {
    int STATE_CAMERA_READY = 0;
    int STATE_CAMERA_TAKING_PICTURE = 1;
    int STATE_CAMERA_RECORDING = 2;
    int STATE_CAMERA_ERROR = -1;

    void onCameraStateChanged(int state);
    void onCameraError();
    
    void onPictureTaken(File file);
    void onVideoTaken(File file);
    void onSetVideoMode(boolean isVideo);
}
