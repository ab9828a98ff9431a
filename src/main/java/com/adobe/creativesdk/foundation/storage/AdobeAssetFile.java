/*
 * A library file backed by a ResourceItem; its mime type comes from that item, and each
 * representation or rendition-source call wraps the same item in a new object.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;

/**
 * A file kept in a library; the library's graphics are files too.
 */
public class AdobeAssetFile extends LibraryAsset {

    AdobeAssetFile(ResourceItem item, AdobeAssetFolder source) {
        super(item, source);
    }

    public String getMimeType() {
        return item.mimeType;
    }

    public AssetRepresentation getPrimaryRepresentation() {
        return new AssetRepresentation(item);
    }

    public RenditionSource getRenditionSource() {
        return new RenditionSource(item);
    }

    /**
     * Built exactly like the rendition source, from the same item.
     */
    public RenditionSource getShapeSource() {
        return new RenditionSource(item);
    }
}
