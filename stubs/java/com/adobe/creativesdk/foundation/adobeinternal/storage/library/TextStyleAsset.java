// Stand-in for the asset-browser SDK's library element TextStyleAsset (library layer, not in the first commit):
// a text style of a library, shown by its picture file.
package com.adobe.creativesdk.foundation.adobeinternal.storage.library;

import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFolder;
import com.adobe.creativesdk.foundation.storage.LibraryAsset;

public class TextStyleAsset extends LibraryAsset {
    public TextStyleAsset(ResourceItem item, AdobeAssetFolder source) {
        super(item, source);
    }
}
