/*
 * Each click posts a test toast through Toaster's postToast with a larger duration value than
 * ToastTestPreference, labelled with a letter that advances per click.
 */
package com.torbetix.lyve.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;

import com.torbetix.lyve.ui.Toaster;
import com.torbetix.lyve.util.LyveLog;

/**
 * Toast Test Long Preference for testing long toast durations.
 */
public class ToastTestLongPreference extends Preference {
    private static final String TAG = LyveLog.makeTag(ToastTestLongPreference.class);
    /**
     * Shared by every instance; starts at 'A' and moves to the next character code on each click,
     * even past 'Z'.
     */
    private static char toastLetter = 'A';

    public ToastTestLongPreference(Context context) {
        super(context);
    }

    public ToastTestLongPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToastTestLongPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected String getTag() {
        return "lyve-" + ToastTestLongPreference.class.getSimpleName();
    }

    @Override
    protected void onClick() {
        Log.d(TAG, "onClick");
        // Yields "TEST A", then "TEST B", and so on, each with the same duration value.
        Toaster.getInstance().postToast("TEST "+ toastLetter++,100000);
    }
}
