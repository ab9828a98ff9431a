// Stand-in for the asset-browser SDK's asset filter helpers (storage utils, not in the first commit).
package com.adobe.creativesdk.foundation.internal.storage.model.util;

import com.adobe.creativesdk.foundation.internal.cache.CommonCache;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFileRenditionType;
import com.adobe.creativesdk.foundation.storage.AdobeAssetMimeTypes;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.AdobeRenditionSize;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import java.util.EnumSet;

public class AssetFilterUtil {

    /**
     * True when a file of the given MIME type is to be hidden: its type is not among filterTypes (a
     * null set keeps everything), or it has no type and hidden files are not shown.
     */
    public static boolean isFilteredOut(EnumSet filterTypes, String type, boolean showHidden) {
        if (type == null) {
            return !showHidden;
        }
        if (filterTypes == null) {
            return false;
        }
        for (Object mime : filterTypes) {
            if (mime instanceof AdobeAssetMimeTypes && ((AdobeAssetMimeTypes) mime).getMimeType().equalsIgnoreCase(type)) {
                return false;
            }
        }
        return true;
    }

    /** The key a rendition of an asset's page is cached under; it changes with the asset's etag. */
    public static String getRenditionCacheKey(AdobeStorageResource asset, AdobeAssetFileRenditionType type, AdobeRenditionSize size, int page) {
        String etag = asset instanceof AdobeMultiPageAsset ? ((AdobeMultiPageAsset) asset).getEtag() : null;
        return asset.getId() + "_" + etag + "_" + type + "_" + size + "_" + page;
    }

    /**
     * True when the page is kept on this device for the user of that cloud (an offline copy, in the
     * cache's namespace of that user and cloud); a cached thumbnail does not count.
     */
    public static boolean isCached(String cloudId, String pageId, String userId) {
        return pageId != null && CommonCache.getInstance().hasData(pageId, "offline/" + cloudId + "/" + userId);
    }
}
