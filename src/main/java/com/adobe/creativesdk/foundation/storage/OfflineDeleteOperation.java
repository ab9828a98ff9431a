package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloudServiceType;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.OfflineOperationResource;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.CompletionCallback;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.StorageSession;
import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.adobe.creativesdk.foundation.internal.utils.logging.Logger;

/**
 * An offline operation that deletes the source resource. run(cloud) runs it in the given cloud;
 * a failure is logged.
 */
public class OfflineDeleteOperation {
    protected final OfflineOperationResource source;
    protected final OfflineOperationResource destination;

    public OfflineDeleteOperation(OfflineOperationResource source, OfflineOperationResource destination) {
        this.source = source;
        this.destination = destination;
    }

    public void run(AdobeCloud cloud) {
        final StorageSession session = (StorageSession) cloud.getServiceForType(AdobeCloudServiceType.AdobeCloudServiceTypeStorage);
        session.erase(source.path, logged());
    }

    final CompletionCallback logged() {
        return new CompletionCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(AdobeAssetException error) {
                Logger.log(Level.ERROR, "OfflineDeleteOperation", "Offline operation on " + source.path + " failed: " + error.getErrorCode());
            }
        };
    }
}
