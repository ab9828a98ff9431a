/*
 * A camera status strip that listens for camera events and shows them as connectivity, battery,
 * storage and recording icons, plus a short white flash after each picture. It is inflated from a
 * layout, and onFinishInflate finds the child icons, so listener callbacks arriving before
 * inflation would hit null fields. Command results arrive as comma-separated key=value strings and
 * are mapped onto drawables. Tapping the storage icon shows an info overlay built from the camera
 * passed to setCamera, and a Handler on the main looper fades it later. The views are changed
 * directly, so callbacks are expected on the UI thread.
 */
package com.torbetix.lyve.multicam.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetix.lyve.multicam.R;
import com.torbetix.lyve.multicam.camera.ILyveCam;
import com.torbetix.lyve.multicam.camera.LyveCamListener;
import com.torbetix.lyve.multicam.camera.ip.IpLyveCam;

/**
 * The layout XML supplies the children; implementing LyveCamListener lets this view be registered
 * as a camera listener.
 */
public class StatusBar extends LinearLayout implements LyveCamListener {
    private static final String TAG = StatusBar.class.getName();
    private static final boolean DEBUG = false;

    /**
     * These stay null until onFinishInflate, and every callback that touches them depends on that
     * having run.
     */
    private ImageView mStorageIcon,
    mConnectivityIcon,
    mBatteryIcon;
    /**
     * Parsed from the last successful getStorageInfo result; each stays 0 until one parses.
     */
    private long mBytesAvailable = 0;
    private long mBytesFree = 0;
    private long mBytesTotal = 0;
    private long mBytesUsed = 0;
    private boolean mPreviewStarted;
    private AlphaAnimation mRecordingAnimation;
    private AlphaAnimation mSnapshotAnimation;
    private Context mContext;
    View mInfoOverlay;
    /**
     * Replaced by raw byte lines on each storage result, and by the formatted resource string when
     * the overlay is shown.
     */
    CharSequence mStorageInfo = "No info available";
    
    ILyveCam mCam;
    Runnable dismissTask;
    /**
     * Bound to the main looper, so the delayed dismiss runnable runs on the UI thread, where views
     * may be changed.
     */
    final Handler mHandler;

    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        // Pulses between full and half opacity, reversing every 450 ms with no end; fillAfter
        // keeps the last alpha applied until clearAnimation.
        mRecordingAnimation = new AlphaAnimation(1.0f, 0.5f);
        mRecordingAnimation.reset();
        mRecordingAnimation.setRepeatCount(Animation.INFINITE);
        mRecordingAnimation.setRepeatMode(Animation.REVERSE);
        mRecordingAnimation.setDuration(450);
        mRecordingAnimation.setFillAfter(true);

        // A one-second fade from opaque to transparent.
        mSnapshotAnimation = new AlphaAnimation(1.0f, 0f);
        mSnapshotAnimation.setDuration(1000);
        mHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * Turns a decimal byte count into a one-decimal string with a binary unit; if the input is
     * non-numeric or null, it is returned unchanged after the stack trace is printed.
     */
    final String toStorageStr(String in) {
        Log.d(TAG, "toStorageStr [" + in + "]");
        String s = in;
        try {
            // trim allows surrounding whitespace; a negative count is below 1024 on the first pass
            // and is shown in bytes.
            long numBytes = Long.parseLong(in.trim());
            String units[] = new String[] { "bytes",
                    "KB",
                    "MB",
                    "GB" };

            double coolStorageVal = numBytes;
            // Divides by 1024 after each unit that does not fit, so "1536" fails at bytes and
            // becomes 1.5 at KB, giving "1.5 KB"; String.format uses the default locale's decimal
            // separator.
            for (int i = 0; i < units.length; i++, coolStorageVal /= 1024.0) {
                if (coolStorageVal < 1024) {
                    s = String.format("%.1f %s", coolStorageVal, units[i]);
                    return s;
                }
            }

            // Reached only at 1024 GB or more; after four divisions the value is already in TB, so
            // 2^41 bytes gives "2.0 TB".
            s = String.format("%.1f TB", coolStorageVal);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        return s;
    }

    @Override
    public void onCommandExecuted(String name, String result) {
        Log.d(TAG, "onCommandExecuted() " + name + "(" + result + ")");
        if ("getBatteryLevel".equals(name)) {
            int icon = R.drawable.ic_system_ev_battery_0_white_24dp;
            // For "level=57,status=charging", levelStr is "57" and chargeStr is "charging"; the
            // charge match ignores case.
            String levelStr = result.split(",")[0].split("=")[1];
            String chargeStr = result.split(",")[1].split("=")[1];
            int init_icon = R.drawable.ic_system_battery_alert_grey600_24dp;
			
            Log.d(TAG, "init icon with " + init_icon);

            boolean charging = "charging".equalsIgnoreCase(chargeStr);
            Log.d(TAG, "onCommandExecuted() " + levelStr + ", " + charging);
            // Exactly "100" gets a full icon. Any one-character level, 0 to 9, gets the empty icon
            // or the charging-10 icon. Every other level is bucketed by its first character only.
            if ("100".equals(levelStr)) {
                icon = charging
                        ? R.drawable.ic_system_ev_battery_fully_chrg
                        : R.drawable.ic_system_ev_battery_100_white_24dp;
            } else if ("0".equals(levelStr) || levelStr.length() == 1) {
                Log.d(TAG, "onCommandExecuted(), level === 0, length=" + levelStr.length());
                icon = charging
                        ? R.drawable.ic_system_ev_battery_charging_10_white_24dp
                        : R.drawable.ic_system_ev_battery_0_white_24dp;
            } else {
                // Uses the leading digit, so "57" selects the 5/6 case, and a three-character
                // value such as "150" lands in the '1' case.
                char ch = levelStr.charAt(0);
                Log.d(TAG, "onCommandExecuted(), ch == " + ch);
                switch (ch) {
                    case '9': {
                        Log.d(TAG, "ch === 9");
                        icon = charging
                                ? R.drawable.ic_system_ev_battery_9_plus_white_24dp
                                : R.drawable.ic_system_ev_battery_90_white_24dp;
                        break;
                    }
                    case '8':
                    case '7': {
                        Log.d(TAG, "ch === 7,8");
                        icon = charging
                                ? R.drawable.ic_system_ev_battery_8_plus_white_24dp
                                : R.drawable.ic_system_ev_battery_70_white_24dp;
                        break;
                    }
                    case '6':
                    case '5': {
                        Log.d(TAG, "ch === 5,6");

                        icon = charging
                                ? R.drawable.ic_system_ev_battery_6_plus_white_24dp
                                : R.drawable.ic_system_ev_battery_50_white_24dp;
                        break;
                    }
                    case '4':
                    case '3': {
                        Log.d(TAG, "ch === 3,4");
                        icon = charging
                                ? R.drawable.ic_system_ev_battery_3_plus_white_24dp
                                : R.drawable.ic_system_ev_battery_30_white_24dp;
                        break;
                    }
                    case '2': {
                        Log.d(TAG, "ch === 2");
                        icon = charging
                                ? R.drawable.ic_system_ev_battery_2_plus_white_24dp
                                : R.drawable.ic_system_ev_battery_20_white_24dp;
                        break;
                    }
                    // Levels 10 to 19 keep the initial empty-battery icon unless charging.
                    case '1': {
                        Log.d(TAG, "ch === 1");
                        if (charging) {
                            icon = R.drawable.ic_system_ev_battery_charging_10_white_24dp;
                        }
                        break;
                    }
                    // A leading non-digit or zero, as in "-5" or "05", gets the alert icon.
                    default: {
                        icon = init_icon;
                        break;
                    }
                }
            }

            // Made visible again here because onDisconnected hides it.
            mBatteryIcon.setVisibility(View.VISIBLE);
            mBatteryIcon.setImageResource(icon);
        } else if ("getStorageInfo".equals(name)) {
            // Expects four pairs in the order available, free, total, used. A missing pair, a
            // non-numeric value or a total of zero (long division by zero throws
            // ArithmeticException) is caught, and the previous icon stays.
            try {
                int icon;
                String bytesAvailable = result.split(",")[0].split("=")[1];
                String bytesFree = result.split(",")[1].split("=")[1];
                String bytesTotal = result.split(",")[2].split("=")[1];
                String bytesUsed = result.split(",")[3].split("=")[1];

                mStorageInfo = String.format("  Available: %s bytes\n  Free: %s bytes\n  Total: %s bytes\n  Used: %s bytes\n",
                        bytesAvailable, bytesFree,
                        bytesTotal, bytesUsed);
                mBytesAvailable = Long.parseLong(bytesAvailable);
                mBytesFree = Long.parseLong(bytesFree);
                mBytesTotal = Long.parseLong(bytesTotal);
                mBytesUsed = Long.parseLong(bytesUsed);

                // Multiplying by 16 before dividing gives the used fraction in sixteenths, 0 to
                // 16: used 3 GB of 8 GB gives 48/8 = 6, so z_storage_5. Results 0 and 1 share the
                // first image; 16, or any negative or larger value, falls to the default.
                switch ((int) ((16L * mBytesUsed) / mBytesTotal)) {
                    case 0:
                    case 1:
                        icon = R.drawable.z_storage_0;
                        break;
                    case 2:
                        icon = R.drawable.z_storage_1;
                        break;
                    case 3:
                        icon = R.drawable.z_storage_2;
                        break;
                    case 4:
                        icon = R.drawable.z_storage_3;
                        break;
                    case 5:
                        icon = R.drawable.z_storage_4;
                        break;
                    case 6:
                        icon = R.drawable.z_storage_5;
                        break;
                    case 7:
                        icon = R.drawable.z_storage_6;
                        break;
                    case 8:
                        icon = R.drawable.z_storage_7;
                        break;
                    case 9:
                        icon = R.drawable.z_storage_8;
                        break;
                    case 10:
                        icon = R.drawable.z_storage_9;
                        break;
                    case 11:
                        icon = R.drawable.z_storage_10;
                        break;
                    case 12:
                        icon = R.drawable.z_storage_11;
                        break;
                    case 13:
                        icon = R.drawable.z_storage_12;
                        break;
                    case 14:
                        icon = R.drawable.z_storage_13;
                        break;
                    case 15:
                        icon = R.drawable.z_storage_14;
                        break;
                    default: {
                        icon = R.drawable.z_storage_empty;
                        break;
                    }
                }
                // Shown again here because onDisconnected hides it.
                mStorageIcon.setVisibility(View.VISIBLE);
                mStorageIcon.setImageResource(icon);
            } catch (Exception e) {
                Log.e(TAG, "Exception while parsing getStorageInfo " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConnected() {
        Log.d(TAG, "onConnected()");
		mConnectivityIcon.setImageResource(R.drawable.z_status_wifi_connected);
    }

    @Override
    public void onDisconnected() {
        Log.d(TAG, "onDisconnected()");
        mConnectivityIcon.setImageResource(R.drawable.z_status_wifi_off);
        mBatteryIcon.setVisibility(View.INVISIBLE);
        mStorageIcon.setVisibility(View.INVISIBLE);
        mPreviewStarted = false;
        onRecording(false, "");
    }

    @Override
    public void onError(int errCode, String errString) {
        String statusStr = "";
        switch (errCode) {
            case -9: {
                Log.d(TAG, " CAM_STATE_AP_MODE");
                statusStr = "(Error: ap mode)";
                mConnectivityIcon.setImageResource(android.R.drawable.stat_sys_warning);
                break;
            }
            case -10: {
                Log.d(TAG, " CAM_WRONG_NETWORK");
                statusStr = "(Error: wrong ssid " + errString + ")!)";
                break;
            }
            case -11: {
                Log.d(TAG, " BLE_CONNECT_ERROR");
                statusStr = "(Error: ble failed!)";
                mConnectivityIcon.setImageResource(android.R.drawable.stat_sys_warning);
                break;
            }
            case -12: {
                Log.d(TAG, " CAM_STATE_WIFI_DISCONNECT");
                statusStr = "(Error: no wifi!)";
                break;
            }
            case -13: {
                Log.d(TAG, " CREATING_SOCKET");

                statusStr = "(creating socket...)";
                mConnectivityIcon.setImageResource(R.drawable.z_status_wifi_off);
                break;
            }
            case -14: {
                Log.d(TAG, " CONNECTING");
                statusStr = "(connecting...)";
                mConnectivityIcon.setImageResource(R.drawable.z_status_wifi_connecting);
                break;
            }
            case -15: {
                Log.d(TAG, " CONNECTED");
                mConnectivityIcon.setImageResource(R.drawable.z_status_wifi_3);
                break;
            }
            case -16:{
            	statusStr = "(BLE get wifi info...)";
				mConnectivityIcon.setImageResource(android.R.drawable.stat_sys_data_bluetooth);
            	break;
            }

            case -2: {
                Log.d(TAG, " SERVER_DIED");
                break;
            }
        }

        Log.d(TAG, "set status " + statusStr);
    }

    @Override
    public void onParametersChanged(String params) {

    }

    @Override
    public void onPictureTaken(String path) {
        Log.d(TAG, "onPictureTaken()");
        View overlay = findViewById(R.id.white_overlay);
        overlay.setAlpha(0.5f);
        overlay.animate().setDuration(400).alpha(0f);
    }

    @Override
    public void onPreviewFrameReady(Object frame) {

    }

    @Override
    public void onPreviewStreaming(boolean previewStarted, String media) {
        if (previewStarted != mPreviewStarted) {
        }
        mPreviewStarted = previewStarted;
    }

    @Override
    public void onRecording(boolean isRecording, String videoPath) {
        Log.d(TAG, "onRecording(" + isRecording + ")");
        // Looked up on every call, so the layout must contain red_dot.
        ImageView recIcon = (ImageView) findViewById(R.id.red_dot);
        if (isRecording) {
            recIcon.setVisibility(View.VISIBLE);
            recIcon.startAnimation(mRecordingAnimation);
        } else {
            // Clearing first stops the infinite pulse and drops the alpha kept by fillAfter before
            // the dot is hidden.
            recIcon.clearAnimation();
            recIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStarted() {
        Log.d(TAG, "onStarted()");
        mConnectivityIcon.setImageResource(R.drawable.z_status_wifi_connected);
        mConnectivityIcon.setVisibility(View.VISIBLE);
        mPreviewStarted = false;
    }

    @Override
    public void onStopped() {
        Log.d(TAG, "onStopped()");
        mConnectivityIcon.setImageResource(R.drawable.z_status_wifi_off);
        mPreviewStarted = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mInfoOverlay = findViewById(R.id.info_text);

        mBatteryIcon = (ImageView) findViewById(R.id.battery_icon);
        mStorageIcon = (ImageView) findViewById(R.id.storage_icon);
        mConnectivityIcon = (ImageView) findViewById(R.id.connectivity_icon);
        mStorageIcon.setOnClickListener(new OnClickListener() {
            Thread dismissThread;

            @Override
            public void onClick(View v) {
                // Taps do nothing until setCamera has given a camera and an overlay exists.
                if (mCam == null || mInfoOverlay == null)
                    return;

                if (dismissThread != null) {
                    dismissThread.interrupt();
                    dismissThread = null;
                }

                // Shows the overlay when it is hidden or fully faded; the fade leaves it VISIBLE
                // at alpha 0, which is why alpha is checked too. Otherwise, even mid-fade, it is
                // hidden at once and the pending dismiss is cancelled.
                if (mInfoOverlay.getVisibility() == View.INVISIBLE || mInfoOverlay.getAlpha() == 0.0f) {
                    final TextView infoText = (TextView) mInfoOverlay.findViewById(R.id.storage_text);
                    // The camera must be an IpLyveCam, or this cast throws ClassCastException.
                    final IpLyveCam cam = (IpLyveCam) mCam;
                    TextView serialNum = (TextView) mInfoOverlay.findViewById(R.id.serial_number);
                    TextView firmwareVer = (TextView) mInfoOverlay.findViewById(R.id.firmware_ver);
                    serialNum.setText("SN#: " + cam.mSerialNumber);
                    firmwareVer.setText("Ver. " + cam.mFirmwareVersion);

                    final String fmt = getResources().getString(R.string.fmt_storage_info);
                    // The format resource receives image count, video count, bytes used and bytes
                    // available, in that order; byte values go through toStorageStr.
                    mStorageInfo = String.format(fmt, cam.mImageCount, cam.mVideoCount,
                            toStorageStr(cam.mBytesUsed), toStorageStr(cam.mBytesAvailable));
                    infoText.setText(mStorageInfo);
                    mInfoOverlay.setVisibility(View.VISIBLE);
                    mInfoOverlay.setAlpha(1f);
                    // A new task is made on each show, so removeCallbacks cancels only the latest
                    // one. After 4 s it starts a 4 s fade, so the overlay is fully gone after
                    // about 8 s.
                    dismissTask = new Runnable() {
                        @Override
                        public void run() {
                            mInfoOverlay.animate().setDuration(4000).alpha(0f);
                        }
                    };
                    mHandler.postDelayed(dismissTask, 4000);
                } else {
                    mInfoOverlay.setVisibility(View.INVISIBLE);
                    mHandler.removeCallbacks(dismissTask);
                }
            }
        });
    }

    /**
     * Stores the camera for the storage tap handler and shows its name with hyphens as spaces, so
     * "Cam-Front-1" becomes "Cam Front 1"; a null camera throws on getName.
     */
    public void setCamera(ILyveCam cam) {
        mCam = cam;
        String name = cam.getName();
        name = name.replace('-', ' ');
        setName(name);
    }

    /**
     * A replacement overlay must contain storage_text, serial_number and firmware_ver children for
     * the tap handler to fill.
     */
    public void setInfoOverlayView(View infoOverlay) {
        mInfoOverlay = infoOverlay;
    }

    /**
     * The cam_name text is optional, but name_view is used without a null check, so it must exist;
     * its tag holds the name.
     */
    public void setName(String toString) {
        TextView nameTextView = (TextView) findViewById(R.id.cam_name);
        if (nameTextView != null) {
            nameTextView.setText(toString);
        }
        ImageView nve = (ImageView) findViewById(R.id.name_view);
        nve.setTag(toString);

    }
}
