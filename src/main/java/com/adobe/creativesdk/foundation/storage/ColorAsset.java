package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;

/**
 * A colour of a library.
 */
public class ColorAsset extends LibraryAsset {

    ColorAsset(ResourceItem item, AdobeAssetFolder source) {
        super(item, source);
    }

    /** The colour as an opaque ARGB int. */
    public int getColor() {
        return item.json.optJSONArray("colors") != null ? item.json.optJSONArray("colors").optInt(0) : 0;
    }

    public String getRgbText() {
        return String.format("#%06X", getColor() & 0xFFFFFF);
    }
}
