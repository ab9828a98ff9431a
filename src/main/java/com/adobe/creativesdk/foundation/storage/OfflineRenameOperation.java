package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.storage.model.resources.OfflineOperationResource;

/**
 * An offline operation that renames the source resource to the destination
 * path. A rename is a move to the new path, so it runs as {@link OfflineMoveOperation} does.
 */
public class OfflineRenameOperation extends OfflineMoveOperation {

    public OfflineRenameOperation(OfflineOperationResource source, OfflineOperationResource destination) {
        super(source, destination);
    }
}
