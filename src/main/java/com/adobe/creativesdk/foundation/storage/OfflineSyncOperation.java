package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloudServiceType;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.OfflineOperationResource;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.CompletionCallback;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.StorageSession;
import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.adobe.creativesdk.foundation.internal.utils.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * An offline operation that syncs a document: the local file at the
 * destination path, when newer than the source resource, is written over it. run(cloud) runs it in the
 * given cloud; a failure is logged.
 */
public class OfflineSyncOperation {
    protected final OfflineOperationResource source;
    protected final OfflineOperationResource destination;

    public OfflineSyncOperation(OfflineOperationResource source, OfflineOperationResource destination) {
        this.source = source;
        this.destination = destination;
    }

    public void run(AdobeCloud cloud) {
        final StorageSession session = (StorageSession) cloud.getServiceForType(AdobeCloudServiceType.AdobeCloudServiceTypeStorage);
        File local = new File(destination.path);
        if (local.isFile() && local.lastModified() > source.modified) {
            try {
                session.putData(source.path, Files.readAllBytes(local.toPath()), logged());
            } catch (IOException e) {
                logged().onError(new AdobeAssetException(AdobeAssetErrorCode.AdobeAssetErrorFileReadFailure));
            }
        }
    }

    final CompletionCallback logged() {
        return new CompletionCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(AdobeAssetException error) {
                Logger.log(Level.ERROR, "OfflineSyncOperation", "Offline operation on " + source.path + " failed: " + error.getErrorCode());
            }
        };
    }
}
