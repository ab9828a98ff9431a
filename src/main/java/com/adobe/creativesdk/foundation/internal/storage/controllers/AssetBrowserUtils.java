package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.storage.AdobeRenditionSize;

/**
 * Rendition sizes for the browser's thumbnails.
 */
class AssetBrowserUtils {

    /**
     * A square rendition of the given edge length in pixels.
     */
    static AdobeRenditionSize getRenditionSize(float size) {
        return new AdobeRenditionSize(size, size);
    }
}
