/*
 * Exposes the storage package's offline move operation in this package, adding no fields or logic
 * of its own.
 */
package com.adobe.creativesdk.foundation.internal.storage.offline;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.OfflineOperationResource;
import com.adobe.creativesdk.foundation.storage.OfflineMoveOperation;

public class CloudMoveOperation extends OfflineMoveOperation {

    /**
     * The source and destination resources reach the parent as given, in that order.
     */
    public CloudMoveOperation(final OfflineOperationResource sourceFileResourceItem, final OfflineOperationResource destinationFileResourceItem) {
        super(sourceFileResourceItem, destinationFileResourceItem);
    }

    /**
     * Forwards the node unchanged, so running this is the same as running the parent.
     */
    @Override
    public void run(final AdobeCloud node) {
        super.run(node);
    }
}
