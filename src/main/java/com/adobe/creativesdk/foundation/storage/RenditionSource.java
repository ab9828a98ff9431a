package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;

/**
 * The file a library element's rendition is made from.
 */
public class RenditionSource extends AssetRepresentation {

    RenditionSource(ResourceItem item) {
        super(item);
    }
}
