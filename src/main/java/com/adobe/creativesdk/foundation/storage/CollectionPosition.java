/*
 * Marks an index inside a CollectionTransfer container by passing both to AssetPosition.
 */
package com.adobe.creativesdk.foundation.storage;

public class CollectionPosition extends AssetPosition {
    public CollectionPosition(CollectionTransfer container, int position) {
        super(container, position);
    }
}
