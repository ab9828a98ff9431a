/*
 * Holds the intent extra keys and security-string markers shared by the setup screens. It also has
 * static helpers that classify a security string, pick the next screen for a chosen network,
 * reconnect the phone to its saved Wi-Fi and return to SetupDeviceActivity.
 */
package com.torbetix.lyve.devicesetup;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.torbetix.lyve.util.LyveLog;

import java.util.List;

public class Utils {
    public static final String TAG = LyveLog.makeTag(Utils.class);
    public static final String EXTRA_FINISH_FLAG = "FINISH";
    public static final String EXTRA_LYVE_DEVICE_NAME_PATTERN = "NAME_PATTERN";
    public static final String EXTRA_ACCOUNT_EMAIL = "ACCTEMAIL";
    public static final String EXTRA_ACCOUNT_PASSWORD = "ACCTPASSWORD";
    public static final String EXTRA_WIFI_PASSWORD = "WIFIPASSWORD";
    public static final String EXTRA_WIFI_USER = "WIFI USER";
    public static final String EXTRA_SSID = "SSID";
    public static final String EXTRA_SECURITY = "SECURITY";
    public final static String WIFI_OPEN_NETWORK = "[ESS]";
    public final static String WIFI_OPEN_NETWORK_2 = "none";
    public final static String WIFI_WEP_NETWORK = "[WEP]";
    public final static String WIFI_WPA2_ENTERPRISE_NETWORK = "WPA2-EAP-CCMP";
    public final static String WIFI_WPA2_ENTERPRISE_NETWORK_2 = "wpa-enterprise";
    public final static String WIFI_WPA2_NETWORK = "[WPA2-PSK-CCMP]";
    public final static String WIFI_WPA2_NETWORK_2 = "[WPA2-PSK-TKIP+CCMP]";
    public final static String WIFI_WPA_NETWORK = "[WPA-PSK-TKIP]";
    public final static String WIFI_WPA_NETWORK_2 = "[WPA-PSK-TKIP+CCMP]";

    /**
     * Any string other than the two open markers, compared without case, counts as secured:
     * "[WEP]" gives true and "NONE" gives false. ue must be non-null.
     */
    public static boolean needsPassword(String ue) {
        return (!ue.equalsIgnoreCase(WIFI_OPEN_NETWORK) && !ue.equalsIgnoreCase(WIFI_OPEN_NETWORK_2));
    }

    public static boolean needsUser(String ue) {
        // Uppercasing lets the check find the marker anywhere, so "[wpa2-eap-ccmp][ess]" gives
        // true. "wpa-enterprise" must match the whole string.
        final String upper = ue.toUpperCase();
        return upper.contains(WIFI_WPA2_ENTERPRISE_NETWORK) || ue.equalsIgnoreCase(WIFI_WPA2_ENTERPRISE_NETWORK_2);
    }

    public static void nextActivity(Context context, LyveNetwork ln) {
        // A network with null security starts no screen.
        if (ln.security != null) {
            if (needsPassword(ln.security)) {
                final Intent nextActivity = new Intent(context, WiFiSetupActivity.class);
                nextActivity.putExtra(EXTRA_SECURITY, ln.security);
                nextActivity.putExtra(EXTRA_SSID, ln.SSID);
                context.startActivity(nextActivity);
            } else {
                final Intent nextActivity = new Intent(context, SetupAccountActivity.class);
                nextActivity.putExtra(EXTRA_SECURITY, ln.security);
                nextActivity.putExtra(EXTRA_SSID, ln.SSID);
                // Open networks skip the password screen and pass an empty password instead.
                nextActivity.putExtra(EXTRA_WIFI_PASSWORD, "");
                context.startActivity(nextActivity);
            }
        }
    }


        public static void ReconnectToPreviousWiFi(WifiManager wifiManager){

            wifiManager.disconnect();

            List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
            // A null list from getConfiguredNetworks simply skips the loop.
            for(int i = 0;list != null && i<list.size();i++){
                int _id = list.get(i).networkId;
                // Passing false leaves the other networks enabled, so reconnect may join any saved
                // network.
                wifiManager.enableNetwork(_id, false);
            }
            wifiManager.reconnect();
        }

    public static void backToMain(Context c) {
        Intent main = new Intent(c, SetupDeviceActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing SetupDeviceActivity is reused and receives
        // the FINISH extra through onNewIntent.
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        main.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        main.putExtra(EXTRA_FINISH_FLAG, true);
        c.startActivity(main);
    }
}
