/*
 * Marks an index inside a LibraryTransfer container by passing both to AssetPosition.
 */
package com.adobe.creativesdk.foundation.storage;

public class LibraryPosition extends AssetPosition {
    public LibraryPosition(LibraryTransfer container, int position) {
        super(container, position);
    }
}
