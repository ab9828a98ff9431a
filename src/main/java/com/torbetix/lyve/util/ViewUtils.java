package com.torbetix.lyve.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.Log;

import com.torbetix.lyve.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Alert dialogs and rectangle helpers for views.
 */
public class ViewUtils {
    private static final String TAG = LyveLog.makeTag(ViewUtils.class);

    /** The rate dialog first shows once the main screen has opened this often ... */
    private static final int RATE_MIN_LAUNCHES = 5;
    /** ... and this long after the first time, in ms (three days). */
    private static final long RATE_MIN_TIME = 3L * 24 * 60 * 60 * 1000;
    private static final String RATE_PREFS = "app_rate";
    private static final String RATE_LAUNCHES = "launches";
    private static final String RATE_FIRST = "first_launch";
    private static final String RATE_DONE = "done";

    /** One-button dialog. */
    public static AlertDialog showMessage(Context context, String title, String message, String button,
            boolean cancelable, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(button, listener).show();
    }

    /** Two-button dialog. */
    public static AlertDialog showMessage(Context context, String title, String message, boolean cancelable,
            String positive, DialogInterface.OnClickListener positiveListener,
            String negative, DialogInterface.OnClickListener negativeListener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(positive, positiveListener).setNegativeButton(negative, negativeListener).show();
    }

    /** Dialog from string resources; a resource id of 0 leaves that part out. */
    public static AlertDialog showDialog(Context context, int titleId, int messageId,
            int positiveId, DialogInterface.OnClickListener positiveListener,
            int negativeId, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleId != 0) {
            builder.setTitle(titleId);
        }
        if (messageId != 0) {
            builder.setMessage(messageId);
        }
        if (positiveId != 0) {
            builder.setPositiveButton(positiveId, positiveListener);
        }
        if (negativeId != 0) {
            builder.setNegativeButton(negativeId, negativeListener);
        }
        return builder.show();
    }

    /**
     * Tells a user who has not opted in to the thumbnail service that items added here go through
     * the cloud. The one button calls listener.
     */
    public static AlertDialog showMixCloudWarning(Context context, DialogInterface.OnClickListener listener) {
        return showDialog(context, R.string.mix_cloud_warning_title, R.string.mix_cloud_warning_msg,
                R.string.alert_button_ok, listener, 0, null);
    }

    /**
     * Counts main-screen launches and, once there have been RATE_MIN_LAUNCHES over at least
     * RATE_MIN_TIME, asks the user to rate the app. Rating or "never" ends the asking; "later"
     * starts the count again.
     */
    public static void showAppRateDialog(final Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences(RATE_PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(RATE_DONE, false)) {
            return;
        }
        long now = System.currentTimeMillis();
        int launches = prefs.getInt(RATE_LAUNCHES, 0) + 1;
        long first = prefs.getLong(RATE_FIRST, now);
        prefs.edit().putInt(RATE_LAUNCHES, launches).putLong(RATE_FIRST, first).apply();
        if (launches < RATE_MIN_LAUNCHES || now - first < RATE_MIN_TIME) {
            return;
        }

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    prefs.edit().remove(RATE_LAUNCHES).remove(RATE_FIRST).apply();
                } else {
                    prefs.edit().putBoolean(RATE_DONE, true).apply();
                }
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    FeedbackUtils.displayAppInMarket(activity);
                }
                dialog.dismiss();
            }
        };
        new AlertDialog.Builder(activity).setTitle(R.string.rate_title).setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_positive, listener)
                .setNeutralButton(R.string.rate_remind_later, listener)
                .setNegativeButton(R.string.rate_never, listener)
                .show();
    }

    /** The raw resource as text, lines joined with '\n'; what could be read if reading fails. */
    public static String readRawTextFile(Context context, int rawId) {
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(rawId), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    text.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "readRawTextFile: " + e);
        }
        return text.toString();
    }

    /** Moves r sideways so it is centred across bounds. */
    public static void centerRectHorizontallyWithin(Rect r, Rect bounds) {
        r.offsetTo(bounds.left + (bounds.width() - r.width()) / 2, r.top);
    }

    /** Moves r up or down so it is centred within bounds. */
    public static void centerRectVerticallyWithin(Rect r, Rect bounds) {
        r.offsetTo(r.left, bounds.top + (bounds.height() - r.height()) / 2);
    }

    /** A new rect of src's size centred within bounds; src is left as it is. */
    public static Rect centerRectWithin(Rect src, Rect bounds) {
        Rect r = new Rect(src);
        centerRectHorizontallyWithin(r, bounds);
        centerRectVerticallyWithin(r, bounds);
        return r;
    }
}
