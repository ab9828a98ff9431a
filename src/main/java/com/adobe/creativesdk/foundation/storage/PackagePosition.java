/*
 * Marks an index inside a PackageTransfer container by passing both to AssetPosition.
 */
package com.adobe.creativesdk.foundation.storage;

public class PackagePosition extends AssetPosition {
    public PackagePosition(PackageTransfer container, int position) {
        super(container, position);
    }
}
