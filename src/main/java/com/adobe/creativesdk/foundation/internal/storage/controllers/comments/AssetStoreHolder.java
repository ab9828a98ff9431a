/*
 * Static slot shared across the process for one AdobeStorageResource; the getter returns whatever
 * setAssetStore last stored, or null before any call.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

public class AssetStoreHolder {

    private static AdobeStorageResource assetStore;

    public static AdobeStorageResource getAssetStore() {
        return assetStore;
    }

    public static void setAssetStore(AdobeStorageResource storage) {

        assetStore = storage;
    }

}
