/*
 * Copies a storage resource by downloading the bytes at the source path and uploading them to the
 * destination path. Both steps go through the storage session of the given cloud. Failures of
 * either step go to the logging callback from OfflineOperation.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloudServiceType;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.OfflineOperationResource;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.StorageSession;

/**
 * An offline operation that copies the source resource to the destination path.
 */
public class OfflineCopyOperation extends OfflineOperation {

    public OfflineCopyOperation(OfflineOperationResource source, OfflineOperationResource destination) {
        super(source, destination, "OfflineCopyOperation");
    }

    @Override
    public void run(AdobeCloud cloud) {
        final StorageSession session = (StorageSession) cloud.getServiceForType(AdobeCloudServiceType.AdobeCloudServiceTypeStorage);
        session.getData(source.path, null, null, 0, new com.adobe.creativesdk.foundation.internal.storage.model.transfer.DataListener() {
            @Override
            public void onData(byte[] data) {
                // The upload runs inside the download callback, so it never starts if the download
                // fails.
                session.putData(destination.path, data, logged());
            }

            // Progress reports are ignored.
            @Override
            public void onProgress(double progress) {
            }

            @Override
            public void onError(Object error) {
                // A download failure is cast to AdobeAssetException and logged, and nothing is
                // uploaded.
                logged().onError((AdobeAssetException) error);
            }
        });
    }
}
