/*
 * Gives Sketches packages their own AssetPackage type; only code in this package can make one from
 * a resource item.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;

/**
 * A Sketches document package.
 */
public class SketchesAsset extends AssetPackage {

    SketchesAsset(ResourceItem item) {
        super(item);
    }
}
