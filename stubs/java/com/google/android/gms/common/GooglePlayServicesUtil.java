// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil (not served here).
// The services the app calls (location, maps, cast, gcm) are the in-process stand-ins beside this file,
// so they are available wherever there is a context to run them in.
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class GooglePlayServicesUtil {
    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return context != null ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }

    /**
     * Null when there is nothing to resolve; otherwise opens the store page of the services package.
     */
    public static PendingIntent getErrorPendingIntent(int errorCode, Context context, int requestCode) {
        if (errorCode == ConnectionResult.SUCCESS) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + GOOGLE_PLAY_SERVICES_PACKAGE));
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
