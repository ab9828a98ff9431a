/*
 * Tracks device state for native code on Android: battery level, charge status and power source,
 * connectivity changes, location, and descriptive details such as device class, display name,
 * carrier and locale. The constructor registers this object as a receiver for battery, power and
 * connectivity intents, seeds the battery fields from the sticky battery intent, creates a
 * non-counted partial wake lock and only then passes itself to nativeInit. onReceive refreshes the
 * battery fields and acquires or releases the wake lock. Location updates run while a start/stop
 * counter is above zero and are forwarded through nativeLocationChanged. finish unregisters the
 * receiver and releases the wake lock.
 */
package com.torbetix.agentlib.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.util.Locale;
import java.util.TimeZone;

public class DeviceStatus extends BroadcastReceiver implements LocationListener {
    private final static String LOG_TAG = "DeviceStatus";
    /**
     * Preferences file and key from which getDisplayName reads a stored device name.
     */
    private static final String HOWELL_PREF_NAME = "com.talratec.howell_preferences";
    private static final String LYVEHOME_NAME = "LYVEHOME_NAME";

    /**
     * Values getDeviceClass can return; UpdateBatteryInfo compares against the HDC and SOLO
     * values.
     */
    private static final String DEVICE_CLASS_CLOUD = "cloud";
    private static final String DEVICE_CLASS_PHONE = "phone";
    private static final String DEVICE_CLASS_TABLET = "tablet";
    private static final String DEVICE_CLASS_LAPTOP = "laptop";
    private static final String DEVICE_CLASS_DESKTOP = "desktop";
    private static final String DEVICE_CLASS_LYVE_CAM = "eventcamera";
    private static final String DEVICE_CLASS_HDC = "homedatacenter";
    private static final String DEVICE_CLASS_MDC = "mobiledatacenter";
    private static final String DEVICE_CLASS_DRIVE = "mobiledatadrive";
    private static final String DEVICE_CLASS_SOLO = "homedatadevice";

    /**
     * Battery percentage at or above which onReceive keeps the partial wake lock when the device
     * is not charging from external power.
     */
    private static final int MIN_BATTERY_LEVEL_FOR_PARTIAL_WAKELOCK = 70;

    /**
     * Diagonal in inches, as computed by getScreenSize, at or below which a device is classed as a
     * phone.
     */
    private static final float MAX_PHONE_SCREEN_SIZE = 6.5f;

    /**
     * Order matters: getGeoLocation returns the first provider's last known fix that is non-null,
     * while startLocationUpdates subscribes to all three.
     */
    private static final String[] LOCATION_PROVIDER_PRIORITY_LIST = new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };
    public static final String LANGUAGE_TAG_SEP = "-";

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final ConnectivityManager mConnectivityManager;
    private final PowerManager mPowerManager;
    private PowerManager.WakeLock mPartialWakeLock;
    private String mDeviceClass;
    /**
     * Number of startLocationMonitoring calls not yet matched by a stop; updates run and
     * getGeoLocation answers only while it is above zero.
     */
    private long mLocationMonitoringCount;

    /**
     * Hold the explicit codes from BatteryStatus and PowerSource, not ordinals, plus a 0 to 100
     * percentage, all written by UpdateBatteryInfo.
     */
    private int mBatteryStatus;
    private int mPowerSource;
    private int mBatteryLevel;

    public DeviceStatus(Context context)
    {
        mContext = context;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);

        // Register for the intents of interest
        mContext.registerReceiver(this, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
        // The same receiver is registered once per action, so onReceive sees all four actions and
        // the single unregisterReceiver call in finish removes every registration.
        mContext.registerReceiver(this, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
        mContext.registerReceiver(this, new IntentFilter(
                Intent.ACTION_POWER_CONNECTED));
        mContext.registerReceiver(this, new IntentFilter(
                Intent.ACTION_POWER_DISCONNECTED));

        // Initialize battery info so that we don't have to wait for the next
        // ACTION_BATTERY_CHANGED intent
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);
        // A null receiver registers nothing and only returns the current sticky battery intent.
        // Because UpdateBatteryInfo calls getDeviceClass, the device class is also computed and
        // cached here.
        UpdateBatteryInfo(context.registerReceiver(null, intentFilter));

        // Creates a partial wake lock.
        mPartialWakeLock = mPowerManager
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "AgentLibPartialWakeLock");
        mPartialWakeLock.setReferenceCounted(false); // setting this property to
                                                     // false to make sure that
                                                     // we acquire/release lock
                                                     // once.

        // Register native object with Java side
        nativeInit(this);
    }

    // ACTION_BATTERY_CHANGED intent
    private void UpdateBatteryInfo(Intent batteryIntent)
    {
        // Snapshot so the log below fires only on change; on the first call all three fields are
        // still 0.
        final int origPowerSource = mPowerSource;
        final int origBatteryStatus = mBatteryStatus;
        final int origBatteryLevel = mBatteryLevel;

        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int status = batteryIntent
                .getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int power = batteryIntent
                .getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        // Update battery level
        mBatteryLevel = (int) (level * 100.0 / scale);
        // Example: level 45 over scale 100 gives 45. A missing level extra arrives as -1, so -1
        // over 100 gives -1, which this clamp turns into 100.
        if (mBatteryLevel < 0 || mBatteryLevel > 100) {
            mBatteryLevel = 100;
        }

        // Update battery status
        switch (status) {
        case BatteryManager.BATTERY_STATUS_CHARGING:
            mBatteryStatus = BatteryStatus.CHARGING.mValue;
            break;
        case BatteryManager.BATTERY_STATUS_FULL:
            mBatteryStatus = BatteryStatus.FULL.mValue;
            break;
        case BatteryManager.BATTERY_STATUS_DISCHARGING:
            mBatteryStatus = BatteryStatus.DISCHARGING.mValue;
            break;
        case BatteryManager.BATTERY_STATUS_UNKNOWN:
            mBatteryStatus = BatteryStatus.UNKNOWN.mValue;
            break;
        // Status missing (-1) or unrecognised: a plugged value of 0 means on battery, so
        // DISCHARGING; anything else, including a missing plugged extra, gives UNKNOWN.
        default:
            if (power == 0) {
                mBatteryStatus = BatteryStatus.DISCHARGING.mValue;
            } else {
                mBatteryStatus = BatteryStatus.UNKNOWN.mValue;
            }
        }

        // A missing plugged extra (-1) reaches the default and becomes UNKNOWN, while 0 maps to
        // NONE.
        switch (power) {
        case BatteryManager.BATTERY_PLUGGED_AC:
            mPowerSource = PowerSource.AC.mValue;
            break;
        case BatteryManager.BATTERY_PLUGGED_USB:
            mPowerSource = PowerSource.USB.mValue;
            break;
        case BatteryManager.BATTERY_PLUGGED_WIRELESS:
            mPowerSource = PowerSource.WIRELESS.mValue;
            break;
        case 0:
            mPowerSource = PowerSource.NONE.mValue;
            break;
        default:
            mPowerSource = PowerSource.UNKNOWN.mValue;
            break;
        }

        // Overrides battery/power info when the device is a home device:
        // its power source is treated as AC and its battery level as 100%.
        if (DEVICE_CLASS_HDC.equals(getDeviceClass())
                || DEVICE_CLASS_SOLO.equals(getDeviceClass())) {
            // Applied after both switches so these values win. With status UNKNOWN the charging
            // test in onReceive fails, but the forced level of 100 meets the threshold, so these
            // devices still get the wake lock.
            mPowerSource = PowerSource.AC.mValue;
            mBatteryStatus = BatteryStatus.UNKNOWN.mValue;
            mBatteryLevel = 100;
        }

        if (origPowerSource != mPowerSource
                || origBatteryStatus != mBatteryStatus
                || origBatteryLevel != mBatteryLevel) {
            final String msg = "Battery state changed: batteryLevel="
                    + mBatteryLevel + ", batteryStatus=" + mBatteryStatus
                    + ", powerSource=" + mPowerSource;
            Log.i(LOG_TAG, msg);
        }

    }

    /**
     * Repeated calls while the lock is held do nothing, and with reference counting off one
     * release undoes any acquire; failures are printed and swallowed so onReceive carries on.
     */
    private void acquirePartialWakeLock() {
        if (mPartialWakeLock != null) {
            try {
                if (!mPartialWakeLock.isHeld()) {
                    mPartialWakeLock.acquire();
                    Log.d(LOG_TAG, "Acquired partial wake lock.");
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            Log.d(LOG_TAG, "Unable to acquire partial wake lock.");
        }
    }

    /**
     * Does this device have telephony capabilities.
     * 
     * @return true/false
     */
    @SuppressWarnings("unused")
    private boolean hasTelephonyCapabilities() {
        // Only reports whether a telephony service object exists, not whether a SIM or radio is
        // present.
        TelephonyManager tm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null;
    }

    private int getBatteryLevel() {
        return mBatteryLevel;
    }

    private int getBatteryStatus() {
        return mBatteryStatus;
    }

    @SuppressWarnings("unused")
    private String getCarrierCode() {
        final TelephonyManager tm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The carrier and operator getters return "" rather than null when no telephony service is
        // available.
        return tm != null ? tm.getSimOperator() : "";
    }

    @SuppressWarnings("unused")
    private String getCarrierCountryIso() {
        final TelephonyManager tm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null ? tm.getSimCountryIso() : "";
    }

    @SuppressWarnings("unused")
    private String getCarrierName() {
        final TelephonyManager tm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null ? tm.getSimOperatorName() : "";
    }

    /**
     * Current ID for the time zone
     * 
     * @return string represent current time zone
     */
    @SuppressWarnings("unused")
    private String getCurrentTimeZone() {
        // Stays "" if reading the default time zone throws.
        String timezone = "";
        try {
            TimeZone timezoneObj = TimeZone.getDefault();
            timezone = timezoneObj.getID();
        } catch (Exception ex) {
            Log.e(LOG_TAG, "getCurrentTimeZone(): exception: ", ex);
        }
        return timezone;
    }

    @SuppressWarnings("unused")
    private String getDeviceClass() {
        // Computed once and cached, so later calls, including each UpdateBatteryInfo, skip the
        // regexes and the display query; the screen-size check is never repeated.
        if (mDeviceClass == null) {
            if (isOurDevice()) {

                // Derive the BPS device class from the device model.

                final String model = getDeviceType();
                // String.matches needs the whole model string to equal one alternative; a model
                // with extra text matches none, logs an error and falls back to the screen-size
                // rule below.
                if (model.matches("(homedatadevice|LyveHome Solo|Lyve Studio)")) {
                    mDeviceClass = DEVICE_CLASS_SOLO;
                } else if (model.matches("(hdc|bp5|homedatacenter|LyveHome|Lyve Home)")) {
                    mDeviceClass = DEVICE_CLASS_HDC;
                } else if (model.matches("(mdc|bp8|mobiledatacenter|LyveMobile|Lyve Mobile)")) {
                    mDeviceClass = DEVICE_CLASS_MDC;
                }

                if (mDeviceClass != null) {
                    Log.d(LOG_TAG,
                            "getDeviceClass(): derived BPS device class "
                                    + mDeviceClass + " from " + model);
                } else {
                    Log.e(LOG_TAG,
                            "getDeviceClass(): unable to derive BPS device class from "
                                    + model);
                }
            }
            // Reached for other manufacturers and for own devices whose model matched no pattern.
            // Example: 1080 by 1920 pixels at 400 dpi is 2.7 by 4.8 inches, diagonal about 5.5, so
            // phone.
            if (mDeviceClass == null) {
                // Any other device is classified as a phone or a tablet by
                // its screen size.

                mDeviceClass = DEVICE_CLASS_TABLET;
                if (getScreenSize() <= MAX_PHONE_SCREEN_SIZE) {
                    mDeviceClass = DEVICE_CLASS_PHONE;
                }

                Log.d(LOG_TAG,
                        "getDeviceClass(): derived Android device class = "
                                + mDeviceClass);
            }
        }
        return mDeviceClass;
    }

    @SuppressWarnings("unused")
    private String getDevicePlatform() {
        return "android";
    }

    @SuppressWarnings("unused")
    private String getDeviceType() {
        return android.os.Build.MODEL;
    }

    @SuppressWarnings("unused")
    private String getDisplayName() {
        String deviceName = android.os.Build.MODEL;

        // For our own devices, read the stored device name
        if (isOurDevice()) {
            final SharedPreferences settings = mContext.getSharedPreferences(
                    HOWELL_PREF_NAME, Context.MODE_MULTI_PROCESS);
            // The model also serves as the default when the stored key is absent.
            deviceName = settings.getString(LYVEHOME_NAME, deviceName);
        }
        return deviceName;
    }

    private String getGeoLocation() {
        // Without active monitoring this returns "" even if the system holds a cached fix.
        if (mLocationMonitoringCount > 0) {
            try {
                for (String pr : LOCATION_PROVIDER_PRIORITY_LIST) {
                    Log.d(LOG_TAG, "getGeoLocation(): using provider " + pr);
                    Location loc = mLocationManager.getLastKnownLocation(pr);
                    Log.d(LOG_TAG, "getGeoLocation(): last known loc = " + loc);
                    if (loc != null) {
                        // The result joins two doubles with a comma, e.g. "37.5,-122.25"; an empty
                        // string means no fix.
                        return loc.getLatitude() + "," + loc.getLongitude();
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a SecurityException when location permission is missing,
                // is logged and the method returns "".
                Log.e(LOG_TAG, "getGeoLocation(): exception: ", e);
            }
        }
        return "";
    }

    /** Returns language tag of current locale. */
    private String getLanguageTag() {
        // Joins the non-empty parts in lowercase with hyphens, e.g. locale en_US gives "en-us"; a
        // variant adds a third part.
        StringBuilder sb = new StringBuilder();
        Locale locale = Locale.getDefault();

        // Only send language if it's valid.
        String lang = locale.getLanguage();
        if (lang.length() > 0) {
            sb.append(lang.toLowerCase());
        }

        // Only send country if it's valid.
        String country = locale.getCountry();
        if (country.length() > 0) {
            sb.append(LANGUAGE_TAG_SEP).append(country.toLowerCase());
        }

        // Only send variant if it's valid.
        String variant = locale.getVariant();
        if (variant.length() > 0) {
            sb.append(LANGUAGE_TAG_SEP).append(variant.toLowerCase());
        }

        return sb.toString();
    }

    private DisplayMetrics getMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        // Fills pixel counts and dots per inch for the default display, which getScreenSize turns
        // into inches.
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    private String getNetworkOperatorCode() {
        final TelephonyManager tm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null ? tm.getNetworkOperator() : "";
    }

    @SuppressWarnings("unused")
    private String getNetworkOperatorCountryIso() {
        final TelephonyManager tm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null ? tm.getNetworkCountryIso() : "";
    }

    private String getNetworkOperatorName() {
        final TelephonyManager tm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null ? tm.getNetworkOperatorName() : "";
    }

    private int getPowerSource() {
        return mPowerSource;
    }

    @SuppressWarnings("unused")
    private int getPrimaryConnectivityType() {
        // -1 equals ConnectivityType.NONE's code, so an exception and having no active network
        // both return -1.
        int ctype = -1;
        try {
            NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
            if (info != null) {
                switch (info.getType()) {
                case ConnectivityManager.TYPE_WIMAX:
                    ctype = ConnectivityType.WIMAX.mValue;
                    break;

                case ConnectivityManager.TYPE_WIFI:
                    ctype = ConnectivityType.WIFI.mValue;
                    break;

                case ConnectivityManager.TYPE_BLUETOOTH:
                    ctype = ConnectivityType.BLUETOOTH.mValue;
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    ctype = ConnectivityType.ETHERNET.mValue;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    TelephonyManager tm = (TelephonyManager) mContext
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // For mobile links the radio network type selects a generation; types not
                    // listed give UNKNOWN.
                    switch (tm.getNetworkType()) {
                    case 15:
                        // High Speed Packet Access +
                        ctype = ConnectivityType.MOBILE_4G.mValue;
                        break;
                    case 13:
                        // 4g LTE
                        ctype = ConnectivityType.MOBILE_4G_LTE.mValue;
                        break;
                    // These cases have no break between them, so every value from here down to the
                    // MOBILE_3G assignment yields MOBILE_3G.
                    case 8:
                    case 9:
                    case 10:
                    case 14:
                        // HSDPA, HSUPA, HSPA, eHRPD
                    case 5:
                    case 6:
                    case 12:
                        // Evolution-Data Optimized, Rev. 0, A and B
                    case 3:
                    case 7:
                        // Universal mobile service
                        // 1xRTT
                        ctype = ConnectivityType.MOBILE_3G.mValue;
                        break;

                    case 2:
                    case 1:
                    case 11:
                        // EDGE, GPRS, iDEN
                        ctype = ConnectivityType.MOBILE_2G.mValue;
                        break;
                    default:
                        ctype = ConnectivityType.UNKNOWN.mValue;
                    }
                    break;
                default:
                    ctype = ConnectivityType.UNKNOWN.mValue;
                }
            } else {
                ctype = ConnectivityType.NONE.mValue;
            }
        } catch (Exception ex) {
            Log.e(LOG_TAG, "getConnectivityType(): exception: ", ex);
        }
        return ctype;
    }

    private float getScreenSize() {
        DisplayMetrics metrics = getMetrics();
        // Pixels divided by dots per inch give each side in inches; the return value is the
        // diagonal by Pythagoras.
        float width = metrics.widthPixels / metrics.xdpi;
        float height = metrics.heightPixels / metrics.ydpi;
        return (float) Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
    }

    native private static void nativeConnectivityChanged();

    native private static void nativeInit(DeviceStatus device);

    native private static void nativeLocationChanged(double lat, double lon);

    private void releasePartialWakeLock() {
        if (mPartialWakeLock != null) {
            try {
                if (mPartialWakeLock.isHeld()) {
                    mPartialWakeLock.release();
                    Log.d(LOG_TAG, "Released partial wake lock.");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            Log.d(LOG_TAG, "Unable to release partial wake lock.");
        }
    }

    private void startLocationMonitoring() {
        // Only the step from 0 to 1 subscribes, so nested starts add no duplicate requests.
        boolean already_on = mLocationMonitoringCount > 0;
        mLocationMonitoringCount++;
        if (!already_on) {
            startLocationUpdates();
        }
    }

    private void startLocationUpdates() {
        for (String provider : LOCATION_PROVIDER_PRIORITY_LIST) {
            // All three providers feed this same listener, and delivery on the main looper means
            // onLocationChanged runs on the main thread whichever thread started monitoring.
            mLocationManager.requestLocationUpdates(provider, 5 * 60 * 1000, // 5
                                                                             // minutes
                    500, // 500 meters
                    this, Looper.getMainLooper());
        }
    }

    private void stopLocationMonitoring() {
        // Updates stop only when the count returns exactly to 0, so each stop must pair with an
        // earlier start.
        mLocationMonitoringCount--;
        if (mLocationMonitoringCount == 0) {
            stopLocationUpdates();
        }
    }

    private void stopLocationUpdates() {
        // One removeUpdates call detaches this listener from every provider it was registered
        // with.
        mLocationManager.removeUpdates(this);
    }

    static boolean isOurDevice() {
        final String brand = android.os.Build.MANUFACTURER;
        Log.d(LOG_TAG, "isOurDevice(): manufacturer = " + brand);
        // matches needs the whole manufacturer string to fit: the first letter may be either case
        // and anything may follow the fixed prefix.
        return brand.matches("([Ll]yve.*)");
    }

    public void finish() {
        // Removes all four receiver registrations at once; the wake lock is released only if
        // currently held.
        if (mContext != null) mContext.unregisterReceiver(this);
        if (mPartialWakeLock != null && mPartialWakeLock.isHeld()) {
            mPartialWakeLock.release();
        }
    }

    // BEGIN ANDROID LISTENER METHODS

    @Override
    public void onLocationChanged(Location loc) {
        // Fixes from any subscribed provider go straight to native code as latitude and longitude.
        nativeLocationChanged(loc.getLatitude(), loc.getLongitude());
    }

    @Override
    public void onProviderDisabled(String arg0) {
    }

    @Override
    public void onProviderEnabled(String arg0) {
    }

    // BEGIN ANDROID BROADCASTRECEIVER/INTENT HANDLING

    @Override
    public void onReceive(Context context, Intent intent) {
        // Connectivity changes are only logged here before native code is notified with no
        // arguments; the current network type is read separately by getPrimaryConnectivityType.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
            final String msg = "CONNECTIVITY_ACTION: active network = "
                    + ((info == null) ? "null" : info);
            Log.i(LOG_TAG, msg);
            nativeConnectivityChanged();
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())
                || Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())
                || Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
            Intent batteryIntent = intent;
            // Power connect/disconnect intents carry no battery extras, so
            // read the sticky ACTION_BATTERY_CHANGED intent instead.
            if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                IntentFilter ifilter = new IntentFilter(
                        Intent.ACTION_BATTERY_CHANGED);
                batteryIntent = mContext.registerReceiver(null, ifilter);
            }
            UpdateBatteryInfo(batteryIntent);

            // Example traces: on AC and charging, acquire; on battery at 80%, acquire; on battery
            // at 65%, release. Plugged in with UNKNOWN status skips this branch and uses the level
            // rule.
            if ((mPowerSource == PowerSource.AC.mValue
                    || mPowerSource == PowerSource.USB.mValue
                    || mPowerSource == PowerSource.WIRELESS.mValue)
                    && (mBatteryStatus == BatteryStatus.CHARGING.mValue
                    || mBatteryStatus == BatteryStatus.FULL.mValue)) {
                acquirePartialWakeLock();
            } else {
                // Otherwise hold the partial wake lock only while the battery
                // level is high enough.
                if (mBatteryLevel >= MIN_BATTERY_LEVEL_FOR_PARTIAL_WAKELOCK) {
                    acquirePartialWakeLock();
                } else {
                    releasePartialWakeLock();
                }
            }
        }
    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
    }

    /**
     * The codes in this and the following enums are fixed explicitly, so reordering constants does
     * not change the values stored in the fields or returned by the getters.
     */
    enum BatteryStatus {
        CHARGING(0),
        DISCHARGING(1),
        FULL(2),
        UNKNOWN(3);

        BatteryStatus(int value)
        {
            mValue = value;
        }

        final int mValue;
    }

    enum ConnectivityType {
        NONE(-1),
        UNKNOWN(0),
        MOBILE_2G(1),
        MOBILE_3G(2),
        MOBILE_4G(3),
        WIFI(4),
        WIMAX(5),
        ETHERNET(6),
        BLUETOOTH(7),
        LOCAL(8),
        MOBILE_4G_LTE(9);

        ConnectivityType(int value)
        {
            mValue = value;
        }

        final int mValue;
    }

    enum PowerSource {
        NONE(0),
        AC(1),
        USB(2),
        WIRELESS(3),
        UNKNOWN(4);

        PowerSource(int value)
        {
            mValue = value;
        }

        final int mValue;
    }
}
