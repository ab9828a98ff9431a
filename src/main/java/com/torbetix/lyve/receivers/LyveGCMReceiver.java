package com.torbetix.lyve.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.PushNotificationServiceType;
import com.torbetix.lyve.AveryApplication;
import com.mixpanel.android.mpmetrics.GCMReceiver;

/**
 * Receiver for receiving C2DM registration id and messages and passing it on to Mixpanel
 * and communicate with Lyve services
 */
public class LyveGCMReceiver extends BroadcastReceiver {
    private static final String TAG = "LyveGCMReceiver";

    /**
     * This method gets called when a registration event happens, this is what the method needs
     * to do:
     *
     * Regist to {@link AgentLib}
     * pass it on to {@link GCMReceiver}
     *
     * @param context of the application
     * @param intent of the broadcast, containing data such as the gcm id or the payload.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
            // Mixpanel's receiver sees every registration broadcast, including failures, before
            // this class handles it.
            new com.mixpanel.android.mpmetrics.GCMReceiver().onReceive(context, intent);

            final String stringExtra = intent.getStringExtra("registration_id");

            // An error extra takes precedence over a registration id. When both are present, the
            // id is not stored.
            if (intent.getStringExtra("error") != null) {
                // Registration failed.
                Log.e(TAG, "Error when registering for GCM: " + intent.getStringExtra("error"));
            } else if (stringExtra != null) {
                // registration succeeded.

                Log.d(TAG, "Registering GCM ID: "+stringExtra);
                // start a thread to save the registration id and call AgentLib
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on a separate thread because commit() writes to disk
                        // synchronously and AgentLib registration follows. Neither should block
                        // the receiver's thread.
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AveryApplication.getAppContext()).edit();

                        editor.putString("lyvely_push_id", stringExtra);
                        editor.commit();

                        // AgentLib takes the id as the bytes of the string in the platform default
                        // charset.
                        AgentLib.getInstance().registerForPushNotifications(PushNotificationServiceType.GCM, stringExtra.getBytes());
                    }
                }).start();
            } else if (intent.getStringExtra("unregistered") != null) {
                // unregistration done.
                Log.d(TAG, "Unregistering from GCM");

                // start a thread to unregister and remove from shared preferences
                new Thread(new Runnable() {
                    @Override public void run() {
                        // The stored id is removed only after AgentLib unregisters. If that call
                        // throws, the id stays in preferences.
                        AgentLib.getInstance().unregisterForPushNotifications();
                        SharedPreferences.Editor editor
                                = PreferenceManager.getDefaultSharedPreferences(AveryApplication.getAppContext()).edit();
                        editor.remove("lyvely_push_id");
                        editor.commit();
                    }
                }).start();
            }
        } else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
            Log.d(TAG,"com.google.android.c2dm.intent.RECEIVE " + intent);

            // Incoming push payloads are handed to Mixpanel only; this class does not act on them.
            new GCMReceiver().onReceive(context, intent);
        }
    }
}
