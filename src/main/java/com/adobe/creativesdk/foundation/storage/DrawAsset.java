/*
 * Gives a Draw document package its own AssetPackage type, built from a resource item.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;

/**
 * A Draw document package.
 */
public class DrawAsset extends AssetPackage {

    DrawAsset(ResourceItem item) {
        super(item);
    }
}
