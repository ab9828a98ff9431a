package com.adobe.creativesdk.foundation.internal.storage.controllers.utils;

import com.adobe.creativesdk.foundation.storage.AdobeAssetFileRenditionType;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.AdobeRenditionSize;
import com.adobe.creativesdk.foundation.storage.AssetCallback;

/**
 * Asks the storage service to make a rendition of a library element's source file.
 */
public class RenditionHelper {

    public static void generateRendition(AdobeMultiPageAsset source, AdobeAssetFileRenditionType type,
                                         AdobeRenditionSize size, AssetCallback callback) {
        source.generateRendition(type, size, callback);
    }
}
