/*
 * Shows a camera's name and a storage-fill icon, and lets a tap on the icon toggle a separately
 * supplied overlay listing picture count, used and free space. onFinishInflate looks up the icon
 * and installs the tap handler, so updateStorageInfo must not run before inflation, and taps do
 * nothing until setInfoOverlayView has been called. updateStorageInfo writes the summary into
 * mStorageInfo, which the tap handler copies into the overlay, and picks one of the fill-level
 * drawables. The delayed fade runs through a main-looper Handler.
 */
package com.torbetix.lyve.multicam.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetix.lyve.R;
import com.torbetix.lyve.multicam.camera.ILyveCam;

public class LocalStatusBar extends LinearLayout {
    private static final String TAG = LocalStatusBar.class.getName();
    private static final boolean DEBUG = false;

    /**
     * Main-looper handler that runs the delayed overlay fade, so the fade touches views on the UI
     * thread.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageView mStorageIcon;
    /**
     * Overlay text until updateStorageInfo first runs with a non-zero total.
     */
    CharSequence mStorageInfo = "No info available";
    View mInfoOverlay;
    /**
     * Last scheduled fade, kept so a second tap can cancel it.
     */
    Runnable dismissTask;
    private ILyveCam mCam;

    public LocalStatusBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns size in human readable format, using 1024 as the conversion factor.
     * Appends an appropriate suffix (bytes, KB, MB, GB), or TB if larger.
     * One decimal place of accuracy.
     * 
     * @param sizeStr size in bytes
     * @return human readable size
     */
    private String toStorageStr(final String sizeStr) {
        Log.d(TAG, "toStorageStr [" + sizeStr + "]");
        String result = sizeStr;
        try {
            // Null input throws NullPointerException and text that is not a whole number throws
            // NumberFormatException; both are caught and the input is returned unchanged. Example:
            // "1536" is not below 1024, becomes 1.5 on the second pass and yields "1.5 KB".
            final long size = Long.parseLong(sizeStr.trim());
            final String[] units = new String[] {
                "bytes", "KB", "MB", "GB"
            };
            double valDouble = size;
            for (int i = 0; i < units.length; i++) {
                if (valDouble < 1024) {
                    result = String.format("%.1f %s", valDouble, units[i]);
                    return result;
                } else {
                    valDouble = valDouble / 1024;
                }
            }
            // Reached only when the value is still at least 1024 after four divisions, i.e. 1024^4
            // bytes or more.
            result = String.format("%.1f TB", valDouble);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mStorageIcon = ((ImageView) findViewById(R.id.imageViewStorage));
        mStorageIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                if (mInfoOverlay == null) {
                    return;
                }

                // The overlay counts as hidden when set invisible or when the fade has brought it
                // to alpha 0, since the fade leaves it VISIBLE.
                if (mInfoOverlay.getVisibility() == View.INVISIBLE || mInfoOverlay.getAlpha() == 0) {
                    ((TextView) mInfoOverlay.findViewById(R.id.textview)).setText(mStorageInfo);
                    mInfoOverlay.setVisibility(View.VISIBLE);
                    mInfoOverlay.setAlpha(1.0f);
                    // Shows for 4000 ms, then fades over a further 4000 ms.
                    dismissTask = new Runnable() {
                        @Override
                        public void run() {
                            mInfoOverlay.animate().setDuration(4000).alpha(0.0f);
                        }
                    };
                    mHandler.postDelayed(dismissTask, 4000);
                } else {
                    // Cancelling the pending fade here keeps it from firing early during the next
                    // showing.
                    mInfoOverlay.setVisibility(View.INVISIBLE);
                    mHandler.removeCallbacks(dismissTask);
                }
            }
        });

        // Covers setCamera having been called before inflation, when setName found no header view.
        if (mCam != null) {
            setName(mCam.getName());
        }
    }

    public void setCamera(final ILyveCam cam) {
        mCam = cam;
        // cam must be non-null; the name appears at once if the layout is already inflated.
        setName(cam.getName());
    }

    public void setInfoOverlayView(final View infoOverlayView) {
        mInfoOverlay = infoOverlayView;
    }

    public void setName(final String title) {
        TextView titleView = (TextView) findViewById(R.id.textview_header_info);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * @param used the total number of bytes used
     * @param free the total number of bytes available
     */
    public void updateStorageInfo(final long used, final long free, final int totalPictures) {

        // A zero total would divide by zero below, so the icon is hidden instead.
        if ((used + free) != 0) {
            mStorageInfo = totalPictures + " Pictures\n" + toStorageStr(used + "") + " Used\n"
                    + toStorageStr(free + "") + " Available";

            // fill level in sixteenths
            final long percent = 16L * used / (used + free);

            // The default covers 16, reached when free is 0; levels 0 and 1 share asl_data_1.
            int icon = R.drawable.asl_data_16;
            switch ((int) percent) {
                case 0:
                case 1:
                    icon = R.drawable.asl_data_1;
                    break;
                case 10:
                    icon = R.drawable.asl_data_10;
                    break;
                case 11:
                    icon = R.drawable.asl_data_11;
                    break;
                case 12:
                    icon = R.drawable.asl_data_12;
                    break;
                case 13:
                    icon = R.drawable.asl_data_13;
                    break;
                case 14:
                    icon = R.drawable.asl_data_14;
                    break;
                case 15:
                    icon = R.drawable.asl_data_15;
                    break;
                case 2:
                    icon = R.drawable.asl_data_2;
                    break;
                case 3:
                    icon = R.drawable.asl_data_3;
                    break;
                case 4:
                    icon = R.drawable.asl_data_4;
                    break;
                case 5:
                    icon = R.drawable.asl_data_5;
                    break;
                case 6:
                    icon = R.drawable.asl_data_6;
                    break;
                case 7:
                    icon = R.drawable.asl_data_7;
                    break;
                case 8:
                    icon = R.drawable.asl_data_8;
                    break;
                case 9:
                    icon = R.drawable.asl_data_9;
                    break;
                default:
                    break;
            }
            // Re-shown because an earlier zero total may have hidden it.
            mStorageIcon.setVisibility(View.VISIBLE);
            mStorageIcon.setImageResource(icon);

        } else {
            mStorageIcon.setVisibility(View.INVISIBLE);
        }
    }
}
