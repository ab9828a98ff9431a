// Stand-in for the asset-browser SDK's folder helpers (storage utils, not in the first commit).
package com.adobe.creativesdk.foundation.internal.storage.model.util;

import com.adobe.creativesdk.foundation.storage.Collection2;

public class CollectionUtil {
    public static boolean isRootCollection(Collection2 collection) {
        return "/".equals(collection.getPath());
    }
}
