/*
 * Numeric connection states from 0 (DISCONNECTED) to 5 (BLE_CONNECTING), each value distinct.
 */
package com.torbetix.lyve.multicam.camera;

public final class LyveCamState {
    public static final int DISCONNECTED = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;
    public static final int CREATING_SOCKET = 3;
    public static final int WAITING_FOR_BLE_QUEUE = 4;
    public static final int BLE_CONNECTING = 5;
}
