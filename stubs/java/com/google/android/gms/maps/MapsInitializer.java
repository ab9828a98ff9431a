// Stand-in for Google Maps' com.google.android.gms.maps.MapsInitializer (not served here). The stand-in
// maps need no set-up; the result is the services' availability for the context.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesUtil;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
    }
}
