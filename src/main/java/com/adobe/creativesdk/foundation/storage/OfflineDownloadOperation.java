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
 * An offline operation that downloads the source resource into the local file at the destination path. run(cloud) runs it in the given cloud;
 * a failure is logged.
 */
public class OfflineDownloadOperation {
    protected final OfflineOperationResource source;
    protected final OfflineOperationResource destination;

    public OfflineDownloadOperation(OfflineOperationResource source, OfflineOperationResource destination) {
        this.source = source;
        this.destination = destination;
    }

    public void run(AdobeCloud cloud) {
        final StorageSession session = (StorageSession) cloud.getServiceForType(AdobeCloudServiceType.AdobeCloudServiceTypeStorage);
        session.getData(source.path, null, null, 0, new com.adobe.creativesdk.foundation.internal.storage.model.transfer.DataListener() {
            @Override
            public void onData(byte[] data) {
                try {
                    File file = new File(destination.path);
                    file.getParentFile().mkdirs();
                    Files.write(file.toPath(), data);
                } catch (IOException e) {
                    logged().onError(new AdobeAssetException(AdobeAssetErrorCode.AdobeAssetErrorFileReadFailure));
                }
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
                Logger.log(Level.ERROR, "OfflineDownloadOperation", "Offline operation on " + source.path + " failed: " + error.getErrorCode());
            }
        };
    }
}
