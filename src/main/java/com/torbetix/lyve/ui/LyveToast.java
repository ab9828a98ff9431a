/*
 * Shows a text message as a toast built from the app's toast layout and centered on screen.
 * Whether it shows short or long is set by the duration given at construction.
 */
package com.torbetix.lyve.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetix.lyve.R;

/**
 * Toast shown with a custom layout.
 */
public class LyveToast {
    private static final String TAG = "lyve-LyveToast";
    private Context mContext;
    private int mToastDuration;

    public LyveToast(Context context, int duration) {
        mContext = context;
        mToastDuration = duration;
    }

    /**
     * Every call inflates a fresh layout and creates a new Toast, so calls never share views. The
     * message goes into the toastText view.
     */
    public void show(String message) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        Toast toast = new Toast(mContext);
        View v = inflater.inflate(R.layout.toast, null);
        TextView t = (TextView) v.findViewById(R.id.toastText);
        t.setText(message);

        toast.setView(v);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Only a duration of exactly 1 gives LENGTH_LONG. 0, 2 or any other value gives
        // LENGTH_SHORT.
        if (mToastDuration == 1) {
            toast.setDuration(Toast.LENGTH_LONG);
        } else {
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

}
