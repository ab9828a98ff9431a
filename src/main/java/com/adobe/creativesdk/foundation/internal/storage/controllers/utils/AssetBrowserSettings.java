/*
 * One process-wide flag kept in a static field: false until set, then whatever the last setter
 * call gave.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.utils;

/**
 * Options of the current browser launch.
 */
public class AssetBrowserSettings {
    private static boolean myAccountEnabled;

    public static void setMyAccountEnabled(boolean enabled) {
        myAccountEnabled = enabled;
    }

    public static boolean isMyAccountEnabled() {
        return myAccountEnabled;
    }
}
