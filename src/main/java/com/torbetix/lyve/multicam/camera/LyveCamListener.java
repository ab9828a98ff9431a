package com.torbetix.lyve.multicam.camera;

/**
 * Listener interface for the LyveCam manager. Any Lyve
 * calling must implement this interface.
 */
public interface LyveCamListener {

    /**
     * This callback is called to notify the application that the
     * last command to selectedAgent has completed with the reply here.
     */
    void onCommandExecuted(String reply, String selectedAgent);

    /**
     * Handle Lyve camera connected event.
     */
    void onConnected();

    /**
     * Handle Lyve camera disconnected event.
     */
    void onDisconnected();

    /**
     * callback for generic errors
     */
    void onError(int err_code, String err_msg);

    /**
     * called after getParameters().
     */
    void onParametersChanged(String params);

    /**
     * called after takePicture().
     */
    void onPictureTaken(String uri);

    /**
     * This callback is called for stream preview video frames received.
     */
    void onPreviewFrameReady(Object bgm);

    /**
     * called after setPreviewStreaming(enable).
     */
    void onPreviewStreaming(boolean on_off, String uri);

    /**
     * called when recording is active.
     */
    void onRecording(boolean on_off, String uri);

    /**
     * Handle Lyve camera started event.
     */
    void onStarted();

    /**
     * Handle Lyve camera stopped event.
     */
    void onStopped();
}
