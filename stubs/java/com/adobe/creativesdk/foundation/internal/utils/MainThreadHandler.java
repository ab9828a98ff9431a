// Stand-in for the asset-browser SDK's main-thread handler (utils, not in the first commit).
package com.adobe.creativesdk.foundation.internal.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    private static Handler handler;

    public static synchronized Handler getInstance() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static Handler getHandler() {
        return getInstance();
    }
}
