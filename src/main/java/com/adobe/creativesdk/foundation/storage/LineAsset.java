/*
 * Gives a Line document package its own AssetPackage type, built from a resource item.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;

/**
 * A Line document package.
 */
public class LineAsset extends AssetPackage {

    LineAsset(ResourceItem item) {
        super(item);
    }
}
