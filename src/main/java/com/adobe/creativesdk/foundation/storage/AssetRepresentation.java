package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;

/**
 * The picture file of a library element, as an asset whose renditions can be asked for.
 */
public class AssetRepresentation extends AdobeMultiPageAsset {

    AssetRepresentation(ResourceItem item) {
        super(null, item);
    }
}
