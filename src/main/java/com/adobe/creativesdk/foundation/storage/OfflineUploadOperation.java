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
 * An offline operation that uploads the local file at the source path to the destination path. run(cloud) runs it in the given cloud;
 * a failure is logged.
 */
public class OfflineUploadOperation {
    protected final OfflineOperationResource source;
    protected final OfflineOperationResource destination;

    public OfflineUploadOperation(OfflineOperationResource source, OfflineOperationResource destination) {
        this.source = source;
        this.destination = destination;
    }

    public void run(AdobeCloud cloud) {
        final StorageSession session = (StorageSession) cloud.getServiceForType(AdobeCloudServiceType.AdobeCloudServiceTypeStorage);
        try {
            session.putData(destination.path, Files.readAllBytes(new File(source.path).toPath()), logged());
        } catch (IOException e) {
            logged().onError(new AdobeAssetException(AdobeAssetErrorCode.AdobeAssetErrorFileReadFailure));
        }
    }

    final CompletionCallback logged() {
        return new CompletionCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(AdobeAssetException error) {
                Logger.log(Level.ERROR, "OfflineUploadOperation", "Offline operation on " + source.path + " failed: " + error.getErrorCode());
            }
        };
    }
}
