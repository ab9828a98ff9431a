/*
 * Adds nothing to AdobeStoragePackage, so loadMetadata reads its image pages the same way.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;

/**
 * A mobile app's document package.
 */
public class AssetPackage extends AdobeStoragePackage {

    protected AssetPackage(ResourceItem item) {
        super(item);
    }
}
