/*
 * Marks an index inside a PhotoTransfer container by passing both to AssetPosition.
 */
package com.adobe.creativesdk.foundation.storage;

public class PhotoPosition extends AssetPosition {
    public PhotoPosition(PhotoTransfer container, int position) {
        super(container, position);
    }
}
