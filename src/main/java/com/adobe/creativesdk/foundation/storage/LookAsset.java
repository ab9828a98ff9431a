package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;

/**
 * A look of a library, shown by its picture.
 */
public class LookAsset extends LibraryAsset {

    LookAsset(ResourceItem item, AdobeAssetFolder source) {
        super(item, source);
    }
}
