/*
 * Each click posts a numbered test toast through Toaster's postToast, such as "TEST 1" then "TEST
 * 2", all with the same duration value.
 */
package com.torbetix.lyve.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;

import com.torbetix.lyve.ui.Toaster;
import com.torbetix.lyve.util.LyveLog;

/**
 * Toast Test Preference for testing toast functionality
 */
public class ToastTestPreference extends Preference {
    private static final String TAG = LyveLog.makeTag(ToastTestPreference.class);
    /**
     * Static int counter shared by all instances for the process lifetime, so numbering continues
     * across screens.
     */
    private static int toastNumber = 1;

    public ToastTestPreference(Context context) {
        super(context);
    }

    public ToastTestPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToastTestPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected String getTag() {
        return "lyve-" + ToastTestPreference.class.getSimpleName();
    }

    @Override
    protected void onClick() {
        Log.d(TAG, "onClick");
        // The post-increment labels this toast with the current number before advancing the
        // counter.
        Toaster.getInstance().postToast("TEST "+ toastNumber++, 10000);
    }
}
