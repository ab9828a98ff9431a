/*
 * Gives a do-nothing implementation of LyveCamListener whose every callback only hands a short
 * description to log(), which is empty here. A subclass can override log() to see the camera
 * events, or override single callbacks and keep the rest as no-ops. setCam() stores a camera
 * reference that none of the shown callbacks read.
 */
package com.torbetix.lyve.multicam.camera;

public class DefaultLyveCamListener implements LyveCamListener {
    private static final String TAG = DefaultLyveCamListener.class.getName();
    /**
     * Constant flag that none of the methods shown here read.
     */
    public static final boolean DEBUG = false;
    /**
     * Set only through setCam(); the callbacks here never use it.
     */
    private ILyveCam mCam;

    @Override
    public void onCommandExecuted(String reply, String selectedAgent) {
        log("onCommandExecuted");
    }

    @Override
    public void onConnected() {
        log("onConnected");
    }

    @Override
    public void onDisconnected() {
        log("onDisconnected");
    }

    @Override
    public void onError(int err_code, String msg) {
        // Turns the numeric code into a name through LyveCamError.getErrorString, so codes it does
        // not list are logged as "UNKNOWN".
        log(" onError:" + LyveCamError.getErrorString(err_code) + ", msg=" + msg);
    }

    @Override
    public void onParametersChanged(String ignored) {
        log("onParametersChanged");
    }

    @Override
    public void onPictureTaken(String uri) {
        log("onPictureTaken");
    }

    @Override
    public void onPreviewFrameReady(Object bitmap) {
        log("onPreviewFrameReady");
    }

    @Override
    public void onPreviewStreaming(boolean start, String uri) {
        // This is the only callback besides onError that also logs its arguments, here the start
        // flag and the stream uri.
        log("onPreviewStreaming:" + start + ", uri=" + uri);
    }

    @Override
    public void onRecording(boolean start, String uri) {
        log("onRecording");
    }

    @Override
    public void onStarted() {
        log("onStarted");
    }

    @Override
    public void onStopped() {
        log("onStopped");
    }

    /**
     * Every callback funnels through here, so overriding this one method is enough to route all
     * events to a real log.
     */
    protected void log(String msg) {
    }

    public void setCam(ILyveCam cam) {
        mCam = cam;
    }
}
