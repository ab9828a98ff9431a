/*
 * Gives a Photoshop Mix document package its own AssetPackage type, built from a resource item.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;

/**
 * A Photoshop Mix document package.
 */
public class PSMixAsset extends AssetPackage {

    PSMixAsset(ResourceItem item) {
        super(item);
    }
}
