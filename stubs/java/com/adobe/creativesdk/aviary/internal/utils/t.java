// Stand-in for com.adobe.creativesdk.aviary.internal.utils.t of the image-editor SDK (not served here);
// the SDK's own short name is kept. The content-delivery debug mode follows the app's debuggable flag.
package com.adobe.creativesdk.aviary.internal.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class t {
    private t() {
    }

    public static boolean getCDSDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
