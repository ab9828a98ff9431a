/*
 * Moves the source resource to the destination path in a single call through the cloud's storage
 * session.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloudServiceType;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.OfflineOperationResource;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.StorageSession;

/**
 * An offline operation that moves the source resource to the destination path.
 */
public class OfflineMoveOperation extends OfflineOperation {

    public OfflineMoveOperation(OfflineOperationResource source, OfflineOperationResource destination) {
        super(source, destination, "OfflineMoveOperation");
    }

    @Override
    public void run(AdobeCloud cloud) {
        final StorageSession session = (StorageSession) cloud.getServiceForType(AdobeCloudServiceType.AdobeCloudServiceTypeStorage);
        // Success and failure go to the callback from logged. A failure is logged under this
        // operation's tag and is not retried.
        session.move(source.path, destination.path, logged());
    }
}
