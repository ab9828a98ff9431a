/*
 * Holds an activity and a message so that running it shows the message as a long-duration
 * LyveToast; the message is fixed at construction.
 */
package com.torbetix.lyve.ui;

import android.app.Activity;
import android.widget.Toast;

public class ToastRunnable implements Runnable {

    private String mMsg;
    private Activity mActivity;

    public ToastRunnable(Activity activity, String msg) {
        mMsg = msg;
        mActivity = activity;
    }

    @Override
    public void run() {
        LyveToast toast = new LyveToast(mActivity, Toast.LENGTH_LONG);
        toast.show(mMsg);
    }
}
