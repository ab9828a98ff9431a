/*
 * Runs short, blocking BLE sessions with a LYVE device through the Messaging library and can also
 * restart the phone's Bluetooth adapter. Each session method follows the same order: init,
 * connect, one request, disconnect, cleanup. Disconnect and cleanup sit in nested finally blocks,
 * so they run even when the request fails. The session methods are static synchronized, so only
 * one session runs at a time, and inUse names the active call for debugging. resetBluetooth is not
 * synchronized. It is rate-limited through a shared timestamp instead.
 */
package com.torbetix.lyve.multicam.camera.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.util.Log;

import com.talratec.config.Messaging;
import com.torbetix.lyve.AveryApplication;

import java.io.IOException;

/**
 * Synchronized helpers that talk to the LYVE device over the
 * BLE messaging library.
 */
public class BleUtils {
    private static final String TAG = BleUtils.class.getName();

    private static final boolean USE_BT_RESET_ON_MESSAGING_ERROR = true;
    /**
     * Minimum gap in seconds between two Bluetooth resets that both succeed.
     */
    private static final long MIN_INTERVAL_RESET_BLUETOOTH_SEC = 30;

    /**
     * Written only inside the synchronized session methods, but getInUse reads it without the
     * lock, so it gives a best-effort snapshot.
     */
    private static String inUse;
    /**
     * Starts at 0, so on the first call the elapsed time is far above the limit and the reset goes
     * ahead.
     */
    private static long mTimeStampResetBluetooth;

    /**
     * This static method is used for debugging
     * purposes only. It returns a description of
     * the call currently holding BleUtils' lock.
     * If the return value is null, then no call
     * is in progress.
     *
     */
    public static String getInUse() {
        return inUse;
    }

    /**
     * This method connects and reads the wifi info
     * of the device.
     *
     */
    public static synchronized Messaging.LyveWifiInfo getLyveWifiInfo(String smac,
                                                                      String utf8Key)
            throws IOException {
        Messaging.LyveWifiInfo wi;

        // Synchronized method
        String caller = "getLyveWifiInfo," + smac + "," + "****";
        inUse = caller;
        Log.d(TAG, inUse);
        Long stt = System.currentTimeMillis();
        Messaging m = new Messaging(new MessagingListener());
        int ret = 0;
        Log.d(TAG, smac + " calling m.init()...");
        // Only -1 counts as an init failure. This check comes before the try, so the cleanup in
        // the finally below does not run for it.
        ret = m.init(false, true, (Application)AveryApplication.getAppContext());
        Log.d(TAG, smac + " m.init() returned " + ret);
        if (ret == -1) {
            throw (new IOException("Unable to init messaging library"));
        }
        try {
            Log.d(TAG, smac + " calling m.connect()...");
            ret = m.connect(smac, utf8Key, 0);
            Log.d(TAG, smac + " m.connect() returned " + ret);
            // Any nonzero result from connect counts as failure, which is stricter than the -1
            // checks used for init and getWifiInfo.
            if (ret != 0) {
                throw (new IOException("Unable to connect with " + smac));
            }
            wi = new Messaging.LyveWifiInfo();
            try {
                Log.d(TAG, smac + " calling m.getWifiInfo()...");
                ret = m.getWifiInfo(wi);
                Log.d(TAG, smac + " m.getWifiInfo() returned " + ret);
                // Only -1 is treated as failure. Any other return value hands wi back to the
                // caller as filled in by getWifiInfo.
                if (ret == -1) {
                    throw (new IOException("Failed to get wifi info from " + smac));
                }
            } finally {
                // disconnect runs whether or not the read succeeded, and always before cleanup in
                // the outer finally.
                m.disconnect();
            }
        } finally {
            m.cleanup();
            long elapsed = System.currentTimeMillis() - stt;
            Log.d(TAG, "Returned from " + inUse + " <rt=" + elapsed + "ms>");
            inUse = null;
        }
        return wi;
    }

    /**
     * This static method resets Bluetooth device at the Android level.
     * Calls are rejected if the last successful reset happened less than
     * MIN_INTERVAL_RESET_BLUETOOTH_SEC seconds ago.
     *
     */
    public static boolean resetBluetooth() {
        // Elapsed whole seconds since the last successful reset. For example, a reset 10 s ago
        // gives 10, which is below 30, so the call is rejected.
        long timeSinceReset = (System.currentTimeMillis() - mTimeStampResetBluetooth) / 1000;

        if (timeSinceReset < MIN_INTERVAL_RESET_BLUETOOTH_SEC) {
            Log.e(TAG, "Rejecting to reset Bluetooth: last call was "
                    + timeSinceReset + " seconds ago, min allowed time interval "
                    + MIN_INTERVAL_RESET_BLUETOOTH_SEC + " seconds");
            return false;
        }

        BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
        // The adapter is disabled first only if it is on, so a reset of an adapter that is already
        // off just turns it on. The platform calls return true when the state change has started,
        // not when it has finished.
        if (bta.isEnabled()) {
            if (bta.disable() == false) {
                Log.e(TAG, "Failed to disable Bluetooth");
                return false;
            }
        }
        if (bta.enable() == false) {
            Log.e(TAG, "Failed to enable Bluetooth!");
            return false;
        }

        // The timestamp moves only when both steps succeed, so a failed attempt does not start a
        // new 30 s wait.
        mTimeStampResetBluetooth = System.currentTimeMillis();
        return true;
    }

    /**
     * This method connects and sends a wifi set mode request and WAITS
     * for the request to complete.
     */
    public static synchronized void setLyveWifiMode(String cam_mac, String utf8Key,
                                                    boolean staMode) throws IOException {
        // Synchronized method
        String caller = "setLyveWifiMode," + cam_mac + "," + "****" + "," +
                (staMode ? "station" : "ap");
        inUse = caller;
        Log.d(TAG, inUse);
        int ret = 0;
        long stt = System.currentTimeMillis();
        Messaging m = new Messaging(new MessagingListener());
        Log.d(TAG, cam_mac + " calling m.init()...");
        ret = m.init(false, true, (Application)AveryApplication.getAppContext());
        Log.d(TAG, cam_mac + " m.init() returned " + ret);
        if (ret == -1) {
            throw (new IOException("Unable to init messaging library"));
        }
        try {
            Log.d(TAG, cam_mac + " calling m.connect()...");
            ret = m.connect(cam_mac, utf8Key, 0);
            Log.d(TAG, cam_mac + " m.connect() returned " + ret);
            if (ret != 0) {
                throw (new IOException("Unable to connect with " + cam_mac));
            }
            try {
                // staMode true asks the device to join a network as a station, and false puts it
                // into access-point mode.
                if (staMode) {
                    Log.d(TAG, cam_mac + " calling m.setWifiStaMode()...");
                    ret = m.setWifiStaMode();
                    Log.d(TAG, cam_mac + " m.setWifiStaMode() returned " + ret);
                } else {
                    Log.d(TAG, cam_mac + " calling m.setWifiApMode()...");
                    ret = m.setWifiApMode();
                    Log.d(TAG, cam_mac + " m.setWifiApMode() returned " + ret);
                }
                if (ret == -1) {
                    throw (new IOException("Failed to set wifi mode for " + cam_mac));
                }
            } finally {
                Log.d(TAG, cam_mac + " calling disconnect..");
                // The disconnect result is only logged. A failure here does not override the
                // outcome of the mode request.
                int w_ret = m.disconnect();
                Log.d(TAG, cam_mac + " disconnect returned " + w_ret);
            }
        } finally {
            Log.d(TAG, cam_mac + " calling cleanup...");
            m.cleanup();
            long elapsed = System.currentTimeMillis() - stt;
            Log.d(TAG, "Returned from " + inUse + " <rt=" + elapsed + "ms>");
            inUse = null;
        }
    }
}
