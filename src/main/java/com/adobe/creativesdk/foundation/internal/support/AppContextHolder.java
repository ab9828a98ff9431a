/*
 * Lazily creates one shared holder that keeps the application context of whatever context
 * setContext receives; getContext returns null until setContext has been called.
 */
package com.adobe.creativesdk.foundation.internal.support;

import android.content.Context;

public class AppContextHolder {
    static AppContextHolder instance = null;
    private Context appContext = null;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        if (instance == null) {
            instance = new AppContextHolder();
        }

        return instance;
    }

    public void setContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public Context getContext() {
        return appContext;
    }
}
