package com.adobe.creativesdk.foundation;

import android.content.Context;

import com.adobe.creativesdk.foundation.internal.support.AppContextHolder;

/**
 * SDK start-up, called once from the Application's onCreate: keeps the application context for the
 * SDK's classes, which read it through AppContextHolder.
 */
public class SdkInitializer {
    public static void initialize(Context context) {
        AppContextHolder.getInstance().setContext(context);
    }
}
