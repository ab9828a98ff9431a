/*
 * Deletes the resource at the source path through the cloud's storage session. The destination is
 * not used.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloudServiceType;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.OfflineOperationResource;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.StorageSession;

/**
 * An offline operation that deletes the source resource.
 */
public class OfflineDeleteOperation extends OfflineOperation {

    public OfflineDeleteOperation(OfflineOperationResource source, OfflineOperationResource destination) {
        super(source, destination, "OfflineDeleteOperation");
    }

    @Override
    public void run(AdobeCloud cloud) {
        final StorageSession session = (StorageSession) cloud.getServiceForType(AdobeCloudServiceType.AdobeCloudServiceTypeStorage);
        // The erase reports to the callback from logged, so a failure is only logged and a success
        // does nothing more.
        session.erase(source.path, logged());
    }
}
