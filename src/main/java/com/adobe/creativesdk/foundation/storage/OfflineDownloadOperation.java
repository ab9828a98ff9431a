/*
 * Downloads the source resource through the cloud's storage session. The bytes it delivers are
 * written to a local file at the destination path, and any missing parent folders are created
 * first. Download failures and local write failures both end in the logging callback from
 * OfflineOperation.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloudServiceType;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.OfflineOperationResource;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.StorageSession;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * An offline operation that downloads the source resource into the local file at the destination path.
 */
public class OfflineDownloadOperation extends OfflineOperation {

    public OfflineDownloadOperation(OfflineOperationResource source, OfflineOperationResource destination) {
        super(source, destination, "OfflineDownloadOperation");
    }

    @Override
    public void run(AdobeCloud cloud) {
        final StorageSession session = (StorageSession) cloud.getServiceForType(AdobeCloudServiceType.AdobeCloudServiceTypeStorage);
        session.getData(source.path, null, null, 0, new com.adobe.creativesdk.foundation.internal.storage.model.transfer.DataListener() {
            @Override
            public void onData(byte[] data) {
                try {
                    File file = new File(destination.path);
                    // The destination path must have a parent part, because getParentFile returns
                    // null for a bare file name. mkdirs returns false when the folders already
                    // exist, so a folder that cannot be made only shows up as an IOException from
                    // the write.
                    file.getParentFile().mkdirs();
                    // Files.write creates the file, or truncates an existing one, before writing.
                    Files.write(file.toPath(), data);
                } catch (IOException e) {
                    // A failed local write is reported with the file read failure code.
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
}
