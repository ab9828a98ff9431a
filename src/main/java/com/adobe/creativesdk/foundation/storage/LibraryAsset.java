package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;

/**
 * A design element of a library. Picture elements (images, looks, styles) are shown through their
 * file; getWidth and getHeight give its size, 0 when unknown.
 */
public class LibraryAsset extends AdobeAsset {

    public LibraryAsset(ResourceItem item, AdobeAssetFolder source) {
        super(item, source);
    }

    public String getName() {
        return item.title;
    }

    public double getWidth() {
        return item.json.optDouble("width", 0);
    }

    public double getHeight() {
        return item.json.optDouble("height", 0);
    }

    public AssetRepresentation getRepresentation() {
        return new AssetRepresentation(item);
    }

    public RenditionSource getRendition() {
        return new RenditionSource(item);
    }
}
