/*
 * Each click posts a high-priority test toast labelled with a letter that advances on every click,
 * for example "Hi Prio A" then "Hi Prio B".
 */
package com.torbetix.lyve.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;

import com.torbetix.lyve.ui.Toaster;
import com.torbetix.lyve.util.LyveLog;

/**
 * Toast Test High Priority Preference for testing toast high priority.
 */
public class ToastTestHighPriorityPreference extends Preference {
    private static final String TAG = LyveLog.makeTag(ToastTestHighPriorityPreference.class);
    /**
     * Static, so all instances share one sequence for the life of the process. Incrementing a char
     * past 'Z' continues with the next character code, '['.
     */
    private static char toastLetter = 'A';

    public ToastTestHighPriorityPreference(Context context) {
        super(context);
    }

    public ToastTestHighPriorityPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToastTestHighPriorityPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected String getTag() {
        return "lyve-" + ToastTestHighPriorityPreference.class.getSimpleName();
    }

    @Override
    protected void onClick() {
        Log.d(TAG, "onClick");
        // The post-increment puts the current letter in the label and then advances the shared
        // counter.
        Toaster.Toast t = new Toaster.Toast("Hi Prio "+ toastLetter++);
        // The duration and priority values are passed to Toaster as they are; Toaster decides how
        // it uses them.
        t.setDuration(10000000);
        t.setPriority(100);
        Toaster.getInstance().post(t);
    }
}
