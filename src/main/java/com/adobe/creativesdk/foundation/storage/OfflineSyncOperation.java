/*
 * Uploads a local copy of a document over its storage resource when the local file changed after
 * the resource's recorded modification time. The local file is at the destination path and the
 * upload goes to the source path. Failures go to the logging callback.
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
 * An offline operation that syncs a document: the local file at the
 * destination path, when newer than the source resource, is written over it.
 */
public class OfflineSyncOperation extends OfflineOperation {

    public OfflineSyncOperation(OfflineOperationResource source, OfflineOperationResource destination) {
        super(source, destination, "OfflineSyncOperation");
    }

    @Override
    public void run(AdobeCloud cloud) {
        final StorageSession session = (StorageSession) cloud.getServiceForType(AdobeCloudServiceType.AdobeCloudServiceTypeStorage);
        File local = new File(destination.path);
        // A missing path or a folder skips the upload, and no callback runs. The two times are
        // compared as they stand, so they must share a unit: 2000 against 1500 sends the file,
        // while equal values send nothing.
        if (local.isFile() && local.lastModified() > source.modified) {
            try {
                // The whole file is read into memory before the upload starts.
                session.putData(source.path, Files.readAllBytes(local.toPath()), logged());
            } catch (IOException e) {
                // A read failure is logged, and nothing is sent.
                logged().onError(new AdobeAssetException(AdobeAssetErrorCode.AdobeAssetErrorFileReadFailure));
            }
        }
    }
}
