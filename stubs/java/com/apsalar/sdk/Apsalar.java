// Stand-in for the Apsalar analytics SDK's com.apsalar.sdk.Apsalar (not served here). There is no
// analytics server here: a session is opened with the app's key, and while it is open each event is
// logged with its attributes, given as name/value pairs.
package com.apsalar.sdk;

import android.content.Context;
import android.util.Log;

public final class Apsalar {
    private static final String TAG = "Apsalar";
    private static String sSessionKey;
    private static long sSessionStart;

    private Apsalar() {
    }

    public static synchronized void startSession(Context context, String apiKey, String secret) {
        if (context == null || apiKey == null || secret == null) {
            Log.w(TAG, "startSession: context, key and secret are required");
            return;
        }
        sSessionKey = apiKey;
        sSessionStart = System.currentTimeMillis();
        Log.d(TAG, "session started for " + apiKey);
    }

    public static synchronized void endSession() {
        if (sSessionKey != null) {
            Log.d(TAG, "session ended after " + (System.currentTimeMillis() - sSessionStart) + " ms");
            sSessionKey = null;
        }
    }

    public static synchronized void event(String name, Object... args) {
        if (sSessionKey == null) {
            Log.w(TAG, "event " + name + " dropped: no session");
            return;
        }
        StringBuilder attributes = new StringBuilder();
        for (int i = 0; i + 1 < args.length; i += 2) {
            attributes.append(i == 0 ? "" : ", ").append(args[i]).append('=').append(args[i + 1]);
        }
        Log.d(TAG, "event " + name + " {" + attributes + "}");
    }
}
