/*
 * Wraps a library folder's resource item: name and title both read the item's title, and content
 * is judged by the item's JSON count.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;

/**
 * A sub-folder kept in a library.
 */
public class AdobeAssetFolder2 extends AdobeAsset {

    AdobeAssetFolder2(ResourceItem item, AdobeAssetFolder source) {
        super(item, source);
    }

    public String getName() {
        return item.title;
    }

    public String getTitle() {
        return item.title;
    }

    public boolean hasNonPlaceholderContent() {
        // optInt gives 0 when "count" is missing, so such a folder reads as empty.
        return item.json.optInt("count") > 0;
    }
}
