// Stand-in for the asset-browser SDK's resource helper (utils, not in the first commit): strings of the
// application context that the SDK keeps in AppContextHolder.
package com.adobe.creativesdk.foundation.internal.utils;

import com.adobe.creativesdk.foundation.internal.support.AppContextHolder;

public class ResourceUtils {
    public static String getString(int id) {
        return AppContextHolder.getInstance().getContext().getString(id);
    }
}
