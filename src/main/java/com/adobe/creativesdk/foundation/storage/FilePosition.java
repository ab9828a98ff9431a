/*
 * Marks an index inside a FileTransfer container by passing both to AssetPosition.
 */
package com.adobe.creativesdk.foundation.storage;

public class FilePosition extends AssetPosition {
    public FilePosition(FileTransfer container, int position) {
        super(container, position);
    }
}
