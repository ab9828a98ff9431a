/*
 * Wraps an on-device Android camera, chosen by its index, behind the ILyveCam interface. The
 * constructor reads the camera's CameraInfo once and records whether it faces the front. Only the
 * naming methods do real work. The other operations are empty, isConnected() and sendCommand()
 * return false, and no listener is ever called.
 */
package com.torbetix.lyve.multicam.camera;

import android.hardware.Camera;

import com.torbetix.lyve.cam.sensors.camera.CameraUtils;

public class LocalLyveCam implements ILyveCam {
    private String name;
    public final int mCamIndex;
    public final boolean isFront;
    public final Camera.CameraInfo info;

    /**
     * camIndex must be a valid Android camera index, since Camera.getCameraInfo fills info from it
     * and isFront is derived from info.facing.
     */
    public LocalLyveCam(int camIndex) {
        mCamIndex = camIndex;
        info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCamIndex, info);
        isFront = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    @Override
    public void addListener(LyveCamListener cl) { }

    @Override
    public void connect() { }

    @Override
    public void disconnect() { }

    @Override
    public String getAddress() {
        // A local camera has no network address, so the display name stands in for it.
        return getName();
    }

    @Override
    public String getName() {
        // The front index is checked first, so if both CameraUtils lookups return the same index
        // the name is "Selfie camera". Any other index, such as 2, gives "Local camera - 2".
        return (mCamIndex == CameraUtils.getFrontCameraIdx()) ? "Selfie camera" :
                (mCamIndex == CameraUtils.getBackCameraIdx()) ? "Back camera" :
                    "Local camera - " + mCamIndex;
    }

    @Override
    public void getParameters(String name) { }

    @Override
    public void getState() { }

    @Override
    public boolean isConnected() {
        // Always false, because connect() does nothing for a local camera.
        return false;
    }

    @Override
    public void removeListener(LyveCamListener cl) { }

    @Override
    public void sendAgentCommand(String actor, String command) { }

    @Override
    public boolean sendCommand(String command, String replyAgent) {
        // Reports that no command was sent, because a local camera has no agent to receive one.
        return false;
    }

    @Override
    public void setEventIdentity(String identity) { }

    @Override
    public void setParameters(String params) { }

    @Override
    public void setPreviewStreaming(boolean enable) { }

    @Override
    public void setRecording(boolean enable) { }

    @Override
    public void start() { }

    @Override
    public void stop() { }

    @Override
    public void takePicture() { }
}
