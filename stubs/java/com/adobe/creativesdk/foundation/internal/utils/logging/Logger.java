// Stand-in for the asset-browser SDK's logger (utils, not in the first commit): writes to android.util.Log.
package com.adobe.creativesdk.foundation.internal.utils.logging;

import android.util.Log;

public class Logger {
    public static void log(Level level, String tag, String message) {
        log(level, tag, message, null);
    }

    public static void log(Level level, String tag, String message, Throwable error) {
        String text = String.valueOf(message);
        switch (level) {
            case DEBUG:
                Log.d(tag, text, error);
                break;
            case INFO:
                Log.i(tag, text, error);
                break;
            case WARN:
                Log.w(tag, text, error);
                break;
            default:
                Log.e(tag, text, error);
                break;
        }
    }
}
