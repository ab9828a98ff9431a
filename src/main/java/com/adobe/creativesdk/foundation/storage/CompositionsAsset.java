/*
 * Gives a Comp document package its own AssetPackage type, built from a resource item.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;

/**
 * A Comp document package.
 */
public class CompositionsAsset extends AssetPackage {

    CompositionsAsset(ResourceItem item) {
        super(item);
    }
}
