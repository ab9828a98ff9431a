/*
 * Holds the negative integer codes delivered to LyveCamListener.onError, together with a small
 * value type that pairs one code with a detail string. getErrorString maps a code to a readable
 * name, but only for the first group of server and camera errors. Every other code, including the
 * state and BLE codes, comes back as "UNKNOWN".
 */
package com.torbetix.lyve.multicam.camera;

/**
 * This class defines various possible errors reported in
 * the callback.
 */
public final class LyveCamError {
    /**
     * Every code is negative, which keeps these values apart from the non-negative values in
     * LyveCamState, even where names such as CONNECTED appear in both classes.
     */
    public static final int CAMERA_UNAVAILABLE = -1;
    public static final int SERVER_DIED = -2;
    public static final int SERVER_UNAVAILABLE = -3;
    public static final int INVALID_SERVER_REPLY = -4;
    public static final int SERVER_COMMAND_FAILED = -5;
    public static final int SERVER_ERROR = -6;
    public static final int UNKNOWN = -7;
    public static final int WRONG_API_USE = -8;
    public static final int SERVER_CONNECT_FAILURE = -9;
    public static final int CAM_WRONG_NETWORK = -10;
    public static final int CAM_STATE_AP_MODE = -9;   // TBD: We need normal ERROR codes
    public static final int CAM_STATE_AP_MODE_NO_WIFI = -18;
    public static final int CAM_STATE_AP_WIFI_CONNECT_FAILED = -21;
    public static final int CAM_STATE_STA_MODE_NO_WIFI = -20;
    public static final int CAM_STATE_UNKNOWN_MODE = -19;
    public static final int BLE_CONNECT_ERROR = -11;
    public static final int FATAL_BLE_CONNECT_ERROR = -22;
    public static final int CAM_STATE_WIFI_DISCONNECT = -12;
    public static final int CREATING_SOCKET = -13;
    public static final int CONNECTING = -14;
    public static final int CONNECTED = -15;
    public static final int BLE_CONNECTING = -16;
    public static final int WAITING_FOR_BLE_QUEUE = -17;

    /**
     * Both fields are final, so an error object stays fixed once it is built.
     */
    public final int errCode;
    public final String details;

    /**
     * Constructor
     *
     */
    public LyveCamError(int err_code, String dtls) {
        errCode = err_code;
        details = dtls;
    }

    /**
     * This method returns a human readable string representation of an error.
     *
     * @param errCode - error code
     * @return - string representation
     */
    public static String getErrorString(int errCode) {
        String errString;

        // Only seven codes have their own names. Any other value, such as WRONG_API_USE (-8) or
        // CAM_WRONG_NETWORK (-10), falls to the default branch.
        switch (errCode) {
            case CAMERA_UNAVAILABLE:
                errString = "CAMERA_UNAVAILABLE";
                break;
            case SERVER_DIED:
                errString = "SERVER_DIED";
                break;
            case SERVER_UNAVAILABLE:
                errString = "SERVER_UNAVAILABLE";
                break;
            case INVALID_SERVER_REPLY:
                errString = "INVALID_SERVER_REPLY";
                break;
            case SERVER_COMMAND_FAILED:
                errString = "SERVER_COMMAND_FAILED";
                break;
            case SERVER_ERROR:
                errString = "SERVER_ERROR";
                break;
            // CAM_STATE_AP_MODE also has the value -9, so that code renders as
            // "SERVER_CONNECT_FAILURE" too.
            case SERVER_CONNECT_FAILURE:
                errString = "SERVER_CONNECT_FAILURE";
                break;
            default:
                errString = "UNKNOWN";
                break;
        }
        return errString;
    }
}
