package com.torbetix.lyve.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Connectivity state and the device's Wi-Fi address. Uses the deprecated NetworkInfo and WifiInfo
 * calls, as DeviceUtils does.
 */
@SuppressWarnings("deprecation")
public class NetworkUtils {

    /** True when any network is connected. */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Dotted IPv4 address on Wi-Fi, e.g. "192.168.1.20"; "0.0.0.0" when not on Wi-Fi. */
    public static String getLocalWifiIpAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        // The int holds the address in network byte order, lowest byte first.
        int ip = info == null ? 0 : info.getIpAddress();
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }
}
