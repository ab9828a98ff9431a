/*
 * Gives callers one interface over two transports, chosen once by init: a BLEMessaging when ble is
 * true, otherwise an IPMessaging backed by native code. init must run before any other call
 * because it creates the transport object that every operation uses. Each operation then checks
 * mBLE and forwards to that object, returning its result. The Listener is handed to whichever
 * transport is created, and its Event values name BLE states. The nested classes are data holders
 * passed into the status and Wi-Fi info calls, plus the WifiMode values.
 */
package com.talratec.config;

import android.app.Application;
import android.util.Log;

public class Messaging {
    private static final String TAG = "lyveconfig";

    private Application mApp;
    private Listener mListener;

    private boolean mBLE;
    private BLEMessaging mBLEMessaging;
    private IPMessaging mIPMessaging;

    // data members.
    private int mObject;

    public Messaging(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Only one transport field is set; the other stays null, so later calls depend on mBLE
     * matching the branch taken here. In IP mode the native init receives enable, while the BLE
     * branch does not use it. The method always returns 0.
     */
    public int init(boolean enable, boolean ble, Application app) {
        mBLE = ble;
        mApp = app;
        if(ble) {
            mBLEMessaging = new BLEMessaging(mApp, mListener);
        } else {
            mIPMessaging = new IPMessaging(mListener, this);
            mIPMessaging.init(enable);
        }
        return 0;
    }

    /**
     * Only the BLE transport has a release step here; in IP mode this does nothing.
     */
    public void cleanup() {
        if(mBLE) {
            mBLEMessaging.cleanup();
        }
    }

    /**
     * The IP path takes only meshid and aggresive; secure is used only in BLE mode.
     */
    public int connect(String meshid, String secure, int aggresive) {
        return mBLE ?
                mBLEMessaging.connect(meshid, secure, aggresive) :
                    mIPMessaging.connect(meshid, aggresive);
    }

    public int disconnect() {
        return mBLE ?
                mBLEMessaging.disconnect() :
                    mIPMessaging.disconnect();
    }

    public int getStatus(LyveStatus status) {
        return mBLE ?
                mBLEMessaging.getStatus(status) :
                    mIPMessaging.getStatus(status);
    }

    public int getALStatus(LyveALStatus al) {
        return mBLE ?
                mBLEMessaging.getALStatus(al) :
                    mIPMessaging.getALStatus(al);
    }

    public String getPublicKey() {
        Log.d(TAG, "getPublicKey ");
        return mBLE ?
                mBLEMessaging.getPublicKey() :
                    mIPMessaging.getPublicKey();
    }

    public String getSerialNumber() {
        return mBLE ?
                mBLEMessaging.getSerialNumber() :
                    mIPMessaging.getSerialNumber();
    }

    /**
     * rssiFilter reaches only the BLE transport; the IP path passes just fresh, which the native
     * method receives as force.
     */
    public String[] getWifiAPs(boolean fresh, String rssiFilter) {
        return mBLE ?
                mBLEMessaging.getWifiAPs(fresh, rssiFilter) :
                    mIPMessaging.getWifiAPs(fresh);
    }

    public int configWifi(String a, String b, String c, String d) {
        return mBLE ?
                mBLEMessaging.configWifi(a, b, c, d) :
                    mIPMessaging.configWifi(a, b, c, d);
    }

    public int getWifiConnectStatus() {
        return mBLE ?
                mBLEMessaging.getWifiConnectStatus() :
                    mIPMessaging.getWifiConnectStatus();
    }

    public int createNewUser(String a, String b, String c, String d) {
        return mBLE ?
                mBLEMessaging.createNewUser(a, b, c, d) :
                    mIPMessaging.createNewUser(a, b, c, d);
    }

    public int loginExistingUser(String a, String b) {
        return mBLE ?
                mBLEMessaging.loginExistingUser(a, b) :
                    mIPMessaging.loginExistingUser(a, b);
    }

    public int loginWithMeshID(String a, String b) {
        return mBLE ?
                mBLEMessaging.loginWithMeshID(a, b) :
                    mIPMessaging.loginWithMeshID(a, b);
    }

    public int factoryResetDevice() {
        return mBLE ?
                mBLEMessaging.factoryResetDevice() :
                    mIPMessaging.factoryResetDevice();
    }

    public int burnDevice() {
        return mBLE ?
                mBLEMessaging.burnDevice() :
                    mIPMessaging.burnDevice();
    }

    public int wifiForgetSSID(String ssid) {
        return mBLE ?
                mBLEMessaging.wifiForgetSSID(ssid) :
                    mIPMessaging.wifiForgetSSID(ssid);
    }

    /**
     * These four Wi-Fi mode calls exist only in the BLE transport; in IP mode each returns -1
     * without doing anything.
     */
    public int configWifiApSsid(String ssid, String psk) {
        return mBLE ?
                mBLEMessaging.configWifiApSsid(ssid, psk) : -1;
    }

    public int setWifiStaMode() {
        return mBLE ? mBLEMessaging.setWifiStaMode() : -1;
    }

    public int setWifiApMode() {
        return mBLE ? mBLEMessaging.setWifiApMode() : -1;
    }

    public int getWifiInfo(LyveWifiInfo info) {
        return mBLE ? mBLEMessaging.getWifiInfo(info) : -1;
    }

    /**
     * Implemented by the user of Messaging, and the same object is given to the transport. Each
     * request method takes, as aWrapper, the Messaging that forwarded it.
     */
    public interface Listener {
        public enum Event {
            BLE_INITAILIZED,
            BLE_CONNECTED,
            BLE_DISCONNECTED,
        }

        public int eventHandler(Event event);

        public LyveStatus getStatus(Messaging aWrapper);
        public LyveALStatus getALStatus(Messaging aWrapper);
        public String[] getWifiAPs(Messaging aWrapper, boolean force);
        public int configWifi(Messaging aWrapper, String a, String b, String c, String d);
        public int getWifiConnectStatus(Messaging aWrapper);
        public int createNewUser(Messaging aWrapper, String a, String b, String c, String d);
        public int loginExistingUser(Messaging aWrapper, String a, String b);
        public int loginWithMeshID(Messaging aWrapper, String a, String b);
        public String getSerialNumber(Messaging aWrapper);
        public String getPublicKey(Messaging aWrapper);
        public int factoryResetDevice(Messaging aWrapper);
        public int burnDevice(Messaging aWrapper);
        public void protocolError(Messaging aWrapper, int aError);
        public int wifiForgetSSID(Messaging aWrapper, String ssid);
    }

    /**
     * Inner, non-static class: a new instance needs an enclosing Messaging, as in messaging.new
     * LyveALStatus().
     */
    public class LyveALStatus {
        public int mInitStatus;
        public int mConnectStatus;
    }

    /**
     * Also non-static; its public fields are the status values passed in to getStatus.
     */
    public class LyveStatus {
        public int mInitStatus;
        public int mConnectStatus;
        public int mState;
        public int mEthernetStatus;
        public int mWifiStatus;
        public String mManufacturer;
        public String mModel;
        public String mDeviceId;
        public String mAgentId;
        public String mFirmwareVersion;
        public String mAppVersion;
        public String mMeshId;
        public String mMeshDisplayName;
        public int mMeshStatus;
    }

    /**
     * Static, so it can be created without a Messaging instance; only the BLE transport's
     * getWifiInfo receives it.
     */
    public static class LyveWifiInfo {
        // get data members
        public int mConnected;
        public WifiMode mWifiMode;
        public String mSsid;
        public String mIp;
    }

    public enum WifiMode {
        STA_MODE,
        AP_MODE,
        UNKNOWN_MODE
    }
}
