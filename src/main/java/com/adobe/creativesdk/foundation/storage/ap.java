package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloudServiceType;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.b_2;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.CompletionCallback;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.StorageSession;
import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.adobe.creativesdk.foundation.internal.utils.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The SDK's short name for an offline operation that downloads the source resource into the local file at the destination path. a(cloud) runs it in the given cloud;
 * a failure is logged. The short names are kept.
 */
public class ap {
    protected final b_2 source;
    protected final b_2 destination;

    public ap(b_2 source, b_2 destination) {
        this.source = source;
        this.destination = destination;
    }

    public void a(AdobeCloud cloud) {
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
                Logger.log(Level.ERROR, "ap", "Offline operation on " + source.path + " failed: " + error.getErrorCode());
            }
        };
    }
}
