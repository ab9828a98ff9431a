package com.adobe.creativesdk.foundation.internal.storage.controllers.utils;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFileRenditionType;
import com.adobe.creativesdk.foundation.storage.AdobeRenditionSize;
import com.adobe.creativesdk.foundation.storage.AssetRepresentation;

/**
 * Loads the thumbnail of a library collection's preview element as a Bitmap (null on failure).
 */
public class ThumbnailLoader {

    public static void loadRendition(AssetRepresentation representation, AdobeAssetFileRenditionType type,
                                     AdobeRenditionSize size, BitmapCallback callback) {
        RenditionLoader.loadRendition(representation, type, size, callback);
    }
}
