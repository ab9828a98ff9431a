package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloudServiceType;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.CompletionCallback;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.StorageSession;
import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.adobe.creativesdk.foundation.internal.utils.logging.Logger;

/**
 * An offline operation that copies the source resource to the destination path. run(cloud) runs it in the given cloud;
 * a failure is logged.
 */
public class OfflineCopyOperation {
    protected final com.adobe.creativesdk.foundation.internal.storage.model.resources.OfflineOperationResource source;
    protected final com.adobe.creativesdk.foundation.internal.storage.model.resources.OfflineOperationResource destination;

    public OfflineCopyOperation(com.adobe.creativesdk.foundation.internal.storage.model.resources.OfflineOperationResource source,
               com.adobe.creativesdk.foundation.internal.storage.model.resources.OfflineOperationResource destination) {
        this.source = source;
        this.destination = destination;
    }

    public void run(AdobeCloud cloud) {
        final StorageSession session = (StorageSession) cloud.getServiceForType(AdobeCloudServiceType.AdobeCloudServiceTypeStorage);
        session.getData(source.path, null, null, 0, new com.adobe.creativesdk.foundation.internal.storage.model.transfer.DataListener() {
            @Override
            public void onData(byte[] data) {
                session.putData(destination.path, data, logged());
            }

            @Override
            public void onProgress(double progress) {
            }

            @Override
            public void onError(Object error) {
                logged().onError((AdobeAssetException) error);
            }
        });
    }

    final CompletionCallback logged() {
        return new CompletionCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(AdobeAssetException error) {
                Logger.log(Level.ERROR, "OfflineCopyOperation", "Offline operation on " + source.path + " failed: " + error.getErrorCode());
            }
        };
    }
}
