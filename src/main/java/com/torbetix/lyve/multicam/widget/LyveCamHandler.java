/*
 * Carries LyveCamListener callbacks across threads: each callback, whichever thread calls it, is
 * packed into a Message and queued on this Handler, and handleMessage later unpacks it and calls
 * the same method on the wrapped listener. Built with the no-argument Handler constructor, it is
 * bound to the Looper of the thread that creates it, so the wrapped listener runs on that thread.
 * Booleans travel in arg1 as 1 or 0, strings and frames in obj.
 */
package com.torbetix.lyve.multicam.widget;

import android.os.Handler;
import android.os.Message;

import com.torbetix.lyve.multicam.camera.LyveCamListener;

public class LyveCamHandler extends Handler implements LyveCamListener {
    
    private static final int CONNECTED = 0;
    private static final int DISCONNECTED = 1;
    private static final int STARTED = 2;
    private static final int STOPPED = 3;
    private static final int PREVIEW = 4;
    private static final int PREVIEW_STREAM = 5;
    private static final int PREVIEW_FRAME = 6;
    private static final int PICTURE_TAKEN = 7;
    private static final int RECORDING = 8;
    private static final int ERROR = 9;
    private static final int COMMAND_EXECUTED = 10;
    private static final int PARAMETERS_CHANGED = 11;

    /**
     * Receives every callback, always on this Handler's Looper thread.
     */
    private final LyveCamListener listener;
    
    public LyveCamHandler(LyveCamListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Each case unpacks exactly what the matching callback below packed.
        switch (msg.what) {
            case CONNECTED: {
                listener.onConnected();
                break;
            }
            case DISCONNECTED: {
                listener.onDisconnected();
                break;
            }
            case STARTED: {
                listener.onStarted();
                break;
            }
            case STOPPED: {
                listener.onStopped();
                break;
            }
            case PREVIEW_STREAM: {
                listener.onPreviewStreaming((msg.arg1 == 1), (String) msg.obj);
                break;
            }
            case PREVIEW_FRAME: {
                listener.onPreviewFrameReady(msg.obj);
                break;
            }
            case PICTURE_TAKEN: {
                listener.onPictureTaken((String) msg.obj);
                break;
            }
            case RECORDING: {
                listener.onRecording((msg.arg1 == 1), (String) msg.obj);
                break;
            }
            case ERROR: {
                listener.onError(msg.arg1, (String) msg.obj);
                break;
            }
            case COMMAND_EXECUTED: {
                String result = (String) msg.obj;
                // Splits at the first comma, so the JSON result may itself contain commas but the
                // command name must not.
                int index = result.indexOf(',');
                listener.onCommandExecuted(result.substring(0, index), result.substring(index + 1, result.length()));
                break;
            }
            case PARAMETERS_CHANGED: {
                listener.onParametersChanged((String) msg.obj);
                break;
            }
            default: {
                break;
            }
        }
    }
    
    @Override
    public void onConnected() {
        // obtainMessage takes a pooled Message; sendToTarget queues it on this Handler.
        obtainMessage(CONNECTED).sendToTarget();
    }

    @Override
    public void onDisconnected() {
        obtainMessage(DISCONNECTED).sendToTarget();
    }

    @Override
    public void onStarted() {
        obtainMessage(STARTED).sendToTarget();
    }

    @Override
    public void onStopped() {
        obtainMessage(STOPPED).sendToTarget();
    }

    @Override
    public void onPreviewStreaming(boolean success, String message) {
        Message msg = obtainMessage(PREVIEW_STREAM);
        // The receiving side reads arg1 == 1 as success.
        msg.arg1 = success ? 1 : 0;
        msg.obj = message;
        sendMessage(msg);
    }

    @Override
    public void onPreviewFrameReady(Object frame) {
        // At most one frame waits in the queue: a frame arriving while another is still unhandled
        // is dropped, so a slow listener gets the queued frame instead of a growing backlog.
        if (!hasMessages(PREVIEW_FRAME)) {
            Message msg = obtainMessage(PREVIEW_FRAME);
            msg.obj = frame;
            sendMessage(msg);
        }
    }

    @Override
    public void onPictureTaken(String response) {
        Message msg = obtainMessage(PICTURE_TAKEN);
        msg.obj = response;
        sendMessage(msg);
    }

    @Override
    public void onRecording(boolean success, String message) {
        Message msg = obtainMessage(RECORDING);
        msg.arg1 = success ? 1 : 0;
        msg.obj = message;
        sendMessage(msg);
    }

    @Override
    public void onError(int sdkState, String errorMessage) {
        Message msg = obtainMessage(ERROR);
        // sdkState passes through arg1 unchanged.
        msg.arg1 = sdkState;
        msg.obj = errorMessage;
        sendMessage(msg);
    }

    @Override
    public void onCommandExecuted(String sdkCommand, String jsonResult) {
        Message msg = obtainMessage(COMMAND_EXECUTED);
        // Joined with a comma so both strings fit in obj; handleMessage splits them again.
        msg.obj = sdkCommand + "," + jsonResult;
        sendMessage(msg);
    }
    
    @Override
    public void onParametersChanged(String parameters) {
        Message msg = obtainMessage(PARAMETERS_CHANGED);
        msg.obj = parameters;
        sendMessage(msg);
    }

}
