package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;

/**
 * A picture (or brush) of a library.
 */
public class ImageAsset extends LibraryAsset {

    ImageAsset(ResourceItem item, AdobeAssetFolder source) {
        super(item, source);
    }
}
