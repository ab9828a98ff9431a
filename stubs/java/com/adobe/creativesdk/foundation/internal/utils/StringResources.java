// Stand-in for the asset-browser SDK's resource helper under another name (utils, not in the first commit).
package com.adobe.creativesdk.foundation.internal.utils;

public class StringResources {
    public static String getString(int id) {
        return ResourceUtils.getString(id);
    }
}
