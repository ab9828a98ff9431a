package com.torbetix.lyve.devicesetup;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.talratec.config.Messaging;
import com.torbetix.lyve.AveryApplication;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.Settings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device being set up: connects to it over BLE through ConfigurationMgr when the BLESetup
 * setting is on, else over the network by its name, and runs the setup requests on that
 * connection. The calls block, so they run off the UI thread.
 */
public class DeviceMaster {
    private static final String TAG = LyveLog.makeTag(DeviceMaster.class);

    private static DeviceMaster sInstance;

    private final ConfigurationMgr mConfig;
    private BluetoothDevice mDevice;
    private boolean mBle;
    private Messaging.LyveStatus mStatus;

    private DeviceMaster() {
        mConfig = ConfigurationMgr.getInstance((Application) AveryApplication.getAppContext());
    }

    public static synchronized DeviceMaster getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceMaster();
        }
        return sInstance;
    }

    /**
     * 0 when connected, -1 otherwise.
     */
    public int connect(BluetoothDevice device) {
        mBle = Settings.getInstance().getSupportBLESetup();
        int ret;
        if (mBle) {
            ret = mConfig.connect(device);
        } else {
            mConfig.getMessaging().init(false, false, (Application) AveryApplication.getAppContext());
            ret = (mConfig.getMessaging().connect(device.getName(), null, 0) == -1) ? -1 : 0;
        }
        mDevice = (ret == 0) ? device : null;
        Log.d(TAG, "connect(" + device.getName() + ") = " + ret);
        return ret;
    }

    /**
     * The device connected over BLE, or null.
     */
    public BluetoothDevice getConnectedBleDevice() {
        return mBle ? mDevice : null;
    }

    /**
     * Reads the device status into getStatus(); a negative result means it could not be read.
     */
    public int fetchStatus() {
        Messaging messaging = mConfig.getMessaging();
        mStatus = messaging.new LyveStatus();
        return (mDevice == null) ? -1 : messaging.getStatus(mStatus);
    }

    public Messaging.LyveStatus getStatus() {
        return mStatus;
    }

    /**
     * The networks the device sees; empty when it reports none.
     */
    public List<LyveNetwork> getWifiAPs() {
        List<LyveNetwork> networks = new ArrayList<LyveNetwork>();
        String[] aps = (mDevice == null) ? null : mConfig.getMessaging().getWifiAPs(false, null);
        // The device answers SSID and security pairs.
        for (int i = 0; aps != null && i + 1 < aps.length; i += 2) {
            if (aps[i] != null) {
                networks.add(new LyveNetwork(aps[i], aps[i + 1]));
            }
        }
        return networks;
    }

    /**
     * Sets up the device's own access point, named after the device and keyed with its serial
     * number. 0 on success.
     */
    public int configLyveWifiAp() throws IOException {
        if (mDevice == null) {
            throw new IOException("No device connected");
        }
        return mConfig.getMessaging().configWifiApSsid(mDevice.getName(), mConfig.getSerialNumber());
    }

    /**
     * Joins the device to a network: 0 on success. Over the network the device takes the key, its
     * type and the country instead of a user.
     */
    public int configWifi(String ssid, String user, String password, String security) {
        if (mDevice == null) {
            return -1;
        }
        return mBle ? mConfig.getMessaging().configWifi(ssid, user, password, security)
                : mConfig.getMessaging().configWifi(ssid, password, security, Locale.getDefault().getCountry());
    }

    /**
     * Signs the device in to the user's account: 0 on success.
     */
    public int login(String email, String password) {
        return (mDevice == null) ? -1 : mConfig.getMessaging().loginExistingUser(email, password);
    }

    public void disconnect() {
        if (mDevice != null) {
            mConfig.getMessaging().disconnect();
            mDevice = null;
        }
    }

    /**
     * Disconnects and releases the messaging transport.
     */
    public void cleanup() {
        disconnect();
        mConfig.getMessaging().cleanup();
    }
}
