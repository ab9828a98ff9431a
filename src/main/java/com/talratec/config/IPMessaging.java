/*
 * Connects Java code to one of two native messaging libraries and relays calls both ways. A static
 * initializer reads the device property ro.product.device through reflection. It loads
 * messaging_jni for the values hdc or solo and client_messaging_jni otherwise, so the native
 * methods are bound before any instance exists. Outgoing commands go to the native methods. The cb
 * methods, marked as JNI callbacks, pass each request to the Listener together with the Messaging
 * given to the constructor, and hand back its answer. An int handle is kept through getObject and
 * setObject.
 */
package com.talratec.config;

import android.util.Log;

import java.lang.reflect.Method;

public class IPMessaging {
    private static final String TAG = "IPLyveconfig";

    /**
     * Looks up the static get(String) of android.os.SystemProperties by reflection and calls it
     * with the given key. Any failure in finding or calling the method is logged at verbose level,
     * and the method then returns the empty string instead of throwing.
     */
    public static String getSystemProperty(String string) {
        Class systemProperties = null;
        Method methodget = null;
        String value = "";
        try {
            systemProperties = Class.forName("android.os.SystemProperties");

            //Parameters Types
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = {String.class};
            methodget = systemProperties.getDeclaredMethod("get", paramTypes);
        } catch (Exception e) {
            Log.v(TAG, "Unable to find SystemProperties.get() method.");
        }

        if (systemProperties == null || methodget == null)
            return value;

        try {
            //Parameters
            Object[] params = {string};
            // The receiver is null because get is static; params holds the single key argument.
            value = (String) methodget.invoke(null, params);
        } catch (Exception e) {
            Log.v(TAG, "Unable to read property " + string);
        }
        return value;
    }

    static {
        String product = getSystemProperty("ro.product.device");
        // compareTo returning 0 is an exact match, so the library choice depends on the full
        // device name. An empty string from a failed lookup matches neither name and selects
        // client_messaging_jni.
        boolean device = "hdc".compareTo(product) == 0 || "solo".compareTo(product) == 0;
        if (device) {
            System.loadLibrary("messaging_jni");
        } else {
            System.loadLibrary("client_messaging_jni");
        }
    }

    public native int init(boolean aWrapper);
    public native int connect(String meshId, int fast);
    public native int disconnect();

    public native int getStatus(Messaging.LyveStatus status);
    public native int getALStatus(Messaging.LyveALStatus aLStatus);
    public native String getPublicKey();
    public native String getSerialNumber();
    public native String[] getWifiAPs(boolean force);
    public native int configWifi(String ssid, String password, String key_type, String country_code);
    public native int getWifiConnectStatus();
    public native int createNewUser(String firstName, String lastName, String email, String password);
    public native int loginExistingUser(String loginId, String password);
    public native int loginWithMeshID(String meshId, String password);
    public native int factoryResetDevice();
    public native int burnDevice();
    public native int wifiForgetSSID(String ssid);

    // data members.
    private int mObject;
    /**
     * Exposes the int stored in mObject; the Java code here only reads and writes it through these
     * two accessors.
     */
    public int getObject(){
        return mObject;
    }
    public void setObject(int object){
        this.mObject = object;
    }

    private Messaging.Listener mListener;
    private Messaging mMessaging;


    //jni callback
    public Messaging.LyveStatus cbGetStatus() {
        // Each cb method passes its arguments unchanged to the matching Listener method, adds the
        // stored Messaging as the first argument, and returns the Listener's result.
        return mListener.getStatus(mMessaging);
    }
    public Messaging.LyveALStatus cbGetALStatus() {
        return mListener.getALStatus(mMessaging);
    }
    public String[] cbGetWifiAPs(boolean force) {
        return mListener.getWifiAPs(mMessaging, force);
    }
    public int cbConfigWifi(String a, String b, String c, String d) {
        return mListener.configWifi(mMessaging, a, b, c, d);
    }
    public int cbGetWifiConnectStatus() {
        return mListener.getWifiConnectStatus(mMessaging);
    }
    public int cbCreateNewUser(String a, String b, String c, String d) {
        return mListener.createNewUser(mMessaging, a, b, c, d);
    }
    public int cbLoginExistingUser(String a, String b) {
        return mListener.loginExistingUser(mMessaging, a, b);
    }
    public int cbLoginWithMeshID(String a, String b) {
        return mListener.loginWithMeshID(mMessaging, a, b);
    }
    public String cbGetSerialNumber() {
        return mListener.getSerialNumber(mMessaging);
    }
    public String cbGetPublicKey() {
        return mListener.getPublicKey(mMessaging);
    }
    public int cbFactoryResetDevice() {
        return mListener.factoryResetDevice(mMessaging);
    }
    public int cbBurnDevice() {
        return mListener.burnDevice(mMessaging);
    }
    /**
     * protocolError returns nothing, so this callback always reports 0 to its caller.
     */
    public int cbProtocolError(int error) {
        mListener.protocolError(mMessaging, error);
        return 0;
    }
    public int cbWifiForgetSSID(String ssid) {
        return mListener.wifiForgetSSID(mMessaging, ssid);
    }

    /**
     * Both values are kept for the callbacks; the Messaging given here is the one every Listener
     * call receives.
     */
    public IPMessaging(Messaging.Listener listener, Messaging messaging) {
        this.mListener = listener;
        this.mMessaging = messaging;
    }
}
