package com.torbetix.standin;

import com.talratec.config.IPMessaging;
import com.talratec.config.Messaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the native messaging library (libclient_messaging_jni) and the device at its other
 * end: a device on the network, known by its name, that sees some Wi-Fi networks around it, keeps
 * its Wi-Fi configuration and its users. Joining a network takes its key, as the access point
 * checks it; a user signs in with the password the account was made with.
 */
@Implements(IPMessaging.class)
public class ShadowIPMessaging {

    static String sName;
    static final Map<String, String[]> sInRange = new LinkedHashMap<>();
    static final Map<String, String> sUsers = new LinkedHashMap<>();
    static String sJoined;
    static String sAddress;
    static String sSignedIn;
    private boolean mConnected;

    /** The device on the network, named as it advertises itself. */
    public static void device(String name) {
        sName = name;
    }

    /** A network the device sees: its security and its key (empty for an open one). */
    public static void inRange(String ssid, String security, String key) {
        sInRange.put(ssid, new String[] {security, key});
    }

    /** An account the device can sign in to. */
    public static void account(String email, String password) {
        sUsers.put(email, password);
    }

    /** The device is already on a network it sees, at the address given. */
    public static void onNetwork(String ssid, String address) {
        sJoined = ssid;
        sAddress = address;
    }

    /** The network the device has joined, or null. */
    public static String joined() {
        return sJoined;
    }

    /** The account the device is signed in to, or null. */
    public static String signedIn() {
        return sSignedIn;
    }

    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load
    }

    @Implementation
    protected int init(boolean wrapper) {
        return 0;
    }

    @Implementation
    protected int connect(String meshId, int fast) {
        mConnected = meshId != null && meshId.equals(sName);
        return mConnected ? 0 : -1;
    }

    @Implementation
    protected int disconnect() {
        mConnected = false;
        return 0;
    }

    @Implementation
    protected int getStatus(Messaging.LyveStatus status) {
        if (!mConnected) {
            return -1;
        }
        status.mConnectStatus = 1;
        status.mEthernetStatus = 0;
        status.mWifiStatus = sJoined == null ? 0 : 1;
        status.mDeviceId = sName;
        status.mMeshId = sSignedIn;
        return 0;
    }

    @Implementation
    protected String getSerialNumber() {
        return mConnected ? sName.replaceAll("[^0-9]", "") : null;
    }

    @Implementation
    protected String getPublicKey() {
        return null;
    }

    @Implementation
    protected String[] getWifiAPs(boolean force) {
        if (!mConnected) {
            return null;
        }
        List<String> aps = new ArrayList<>();
        for (Map.Entry<String, String[]> network : sInRange.entrySet()) {
            aps.add(network.getKey());
            aps.add(network.getValue()[0]);
        }
        return aps.toArray(new String[0]);
    }

    @Implementation
    protected int configWifi(String ssid, String password, String keyType, String countryCode) {
        String[] network = sInRange.get(ssid);
        if (!mConnected || network == null || !network[1].equals(password == null ? "" : password)) {
            return -1;
        }
        sJoined = ssid;
        return 0;
    }

    @Implementation
    protected int getWifiConnectStatus() {
        return sJoined == null ? 0 : 1;
    }

    @Implementation
    protected int createNewUser(String firstName, String lastName, String email, String password) {
        if (!mConnected || sUsers.containsKey(email)) {
            return -1;
        }
        sUsers.put(email, password);
        return 0;
    }

    @Implementation
    protected int loginExistingUser(String loginId, String password) {
        if (!mConnected || password == null || !password.equals(sUsers.get(loginId))) {
            return -1;
        }
        sSignedIn = loginId;
        return 0;
    }

    @Implementation
    protected int wifiForgetSSID(String ssid) {
        if (ssid != null && ssid.equals(sJoined)) {
            sJoined = null;
        }
        return 0;
    }
}
