/*
 * Static checks of SDK_INT against a version code; each returns true on that version and on every
 * later one.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.common;

import android.os.Build;

/**
 * Platform version checks of the image cache.
 */
class VersionUtils {

    static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
