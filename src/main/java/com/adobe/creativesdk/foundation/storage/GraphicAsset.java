package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;

/**
 * A vector graphic of a library.
 */
public class GraphicAsset extends LibraryAsset {

    GraphicAsset(ResourceItem item, AdobeAssetFolder source) {
        super(item, source);
    }

    public String getMimeType() {
        return item.mimeType;
    }

    public RenditionSource getShapeRendition() {
        return new RenditionSource(item);
    }

    public RenditionSource getPrimaryRendition() {
        return new RenditionSource(item);
    }
}
