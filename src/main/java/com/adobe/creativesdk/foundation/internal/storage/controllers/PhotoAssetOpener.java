package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.internal.storage.PhotoCollectionDataSource;
import com.adobe.creativesdk.foundation.storage.AdobePhotoAsset;

/**
 * Hands the photo to open to the photo viewer.
 */
class PhotoAssetOpener {
    private static AdobePhotoAsset asset;

    /**
     * The photo comes from the given source; a null photo leaves nothing to open.
     */
    static void prepare(PhotoCollectionDataSource source, AdobePhotoAsset photo) {
        asset = photo;
    }

    static boolean isReady() {
        return asset != null;
    }

    static AdobePhotoAsset getAsset() {
        return asset;
    }
}
