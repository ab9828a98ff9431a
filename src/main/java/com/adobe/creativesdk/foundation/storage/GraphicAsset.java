/*
 * Gives the renditions of a library vector graphic from its resource item.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;

/**
 * A vector graphic of a library.
 */
public class GraphicAsset extends AdobeAssetFile {

    GraphicAsset(ResourceItem item, AdobeAssetFolder source) {
        super(item, source);
    }

    /**
     * Both rendition getters build a new RenditionSource from the same item, so they describe the
     * same source.
     */
    public RenditionSource getShapeRendition() {
        return new RenditionSource(item);
    }

    public RenditionSource getPrimaryRendition() {
        return new RenditionSource(item);
    }
}
