/*
 * Static helpers that ask Android for device facts, used elsewhere such as in the feedback report.
 * They cover battery level and charging state, read from the sticky battery broadcast, and Wi-Fi
 * and mobile connection state. They also give the cellular network type and a printable name for
 * it, manufacturer checks, and a phone/tablet split based on screen size. Each call queries the
 * system again, so every result is a snapshot. The only mutable state is the instance that
 * getInstance creates lazily.
 */
package com.torbetix.lyve.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.torbetix.lyve.AveryApplication;

@SuppressWarnings("deprecation")
public class DeviceUtils
{
    private static final String TAG = LyveLog.makeTag(DeviceUtils.class);
    private static DeviceUtils sInstance = null;

    /** @brief Maximum screen size of devices to be treated as phone */
    private static final int MAX_PHONE_SIZE = 5;

    /**
     * Form-factor categories returned by getDeviceType.
     */
    public enum DeviceType
    {
        Phone,
        Phablet,
        Tablet
    }

    /**
     * Any result code other than SUCCESS yields false, such as a missing, outdated or disabled
     * Play Services. It uses the application context, so it can be called without an activity, and
     * it logs the outcome at debug level.
     */
    public static boolean checkGooglePlayServicesAvailability()
    {
        boolean retval = GooglePlayServicesUtil.isGooglePlayServicesAvailable(AveryApplication.getAppContext()) == ConnectionResult.SUCCESS;
        Log.d(TAG, "checkGooglePlayServicesAvailability() : " + retval);
        return retval;
    }

    /**
     * Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky battery
     * intent without subscribing, so there is nothing to unregister. The level is divided by the
     * scale in float and multiplied by 100. For example, level 45 with scale 50 gives 90.0.
     */
    public static float getBatteryLevel(Activity activity)
    {
        Intent batteryIntent = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level / (float) scale * 100.0f;
    }

    /**
     * Returns the raw TelephonyManager NETWORK_TYPE_* code, which networkTypeToString turns into a
     * label.
     */
    public static int getCellNetworkType(Context context)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkType();
    }
    
    /**
     * A screen size of 5 or less counts as Phone and anything larger counts as Tablet. For
     * example, 4.7 gives Phone and 7 gives Tablet.
     */
    public static DeviceType getDeviceType()
    {
        if (ScreenUtils.getScreenSize() <= MAX_PHONE_SIZE)
        {
            return DeviceType.Phone;
        }
        else
        {
            return DeviceType.Tablet;
        }
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards. Every other
     * member is static and does not use it.
     */
    public static DeviceUtils getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new DeviceUtils();
        }
        return sInstance;
    }

    /**
     * Goes through the application instance's package manager, so no context argument is needed.
     * It reports whether the device declares telephony hardware.
     */
    public static boolean hasTelephony()
    {
        return AveryApplication.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * A null NetworkInfo means the device has no mobile network and counts as not connected. Only
     * the CONNECTED state counts, so CONNECTING gives false.
     */
    public static boolean isCellConnected(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return ni != null && ni.getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * FULL counts together with CHARGING because the device is still on external power. A missing
     * extra gives -1, which matches neither status and so gives false.
     */
    public static boolean isCharging(Activity activity)
    {
        Intent batteryIntent = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING ||
               status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * Compares the manufacturer string exactly, so case matters.
     */
    public static boolean isKindleFire()
    {
        String result = Build.MANUFACTURER;
        return result.equals("Amazon");
    }

    public static boolean isLyveDevice()
    {
        // A null manufacturer gives false instead of failing the comparison.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equals("Lyve");
    }
    
    /**
     * Only a USB plug source returns true, so AC, wireless, unplugged (0) and a missing extra (-1)
     * all give false.
     */
    public static boolean isUsbCharging(Activity activity)
    {
        Intent batteryIntent = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return plugged == BatteryManager.BATTERY_PLUGGED_USB;
    }

    public static boolean isWifiConnected(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return ni != null && ni.getState() == NetworkInfo.State.CONNECTED;
    }

    @SuppressLint("NewApi")
    public static String networkTypeToString(int networkType)
    {
        String ntName = "unknown";
        // Any code without a case below keeps the default "unknown", including
        // NETWORK_TYPE_UNKNOWN.
        switch (networkType)
        {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                ntName = "1xRTT";
                break;

            case TelephonyManager.NETWORK_TYPE_CDMA:
                ntName = "CDMA";
                break;

            case TelephonyManager.NETWORK_TYPE_EDGE:
                ntName = "EDGE";
                break;

            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                ntName = "EVDO_0";
                break;

            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                ntName = "EVDO_A";
                break;

            case TelephonyManager.NETWORK_TYPE_GPRS:
                ntName = "GPRS";
                break;

            case TelephonyManager.NETWORK_TYPE_HSDPA:
                ntName = "HSDPA";
                break;

            case TelephonyManager.NETWORK_TYPE_HSPA:
                ntName = "HSPA";
                break;

            case TelephonyManager.NETWORK_TYPE_HSUPA:
                ntName = "HSUPA";
                break;

            case TelephonyManager.NETWORK_TYPE_UMTS:
                ntName = "UMTS";
                break;

            case TelephonyManager.NETWORK_TYPE_EHRPD:
                ntName = "EHRPD";
                break;

            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                ntName = "EVDO_B";
                break;

            case TelephonyManager.NETWORK_TYPE_HSPAP:
                ntName = "HSPAP";
                break;

            case TelephonyManager.NETWORK_TYPE_IDEN:
                ntName = "IDEN";
                break;

            case TelephonyManager.NETWORK_TYPE_LTE:
                ntName = "LTE";
                break;
        }
        return ntName;
    }
}
