/*
 * Reads a local file at the source path and uploads it to the destination path through the cloud's
 * storage session.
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
 * An offline operation that uploads the local file at the source path to the destination path.
 */
public class OfflineUploadOperation extends OfflineOperation {

    public OfflineUploadOperation(OfflineOperationResource source, OfflineOperationResource destination) {
        super(source, destination, "OfflineUploadOperation");
    }

    @Override
    public void run(AdobeCloud cloud) {
        final StorageSession session = (StorageSession) cloud.getServiceForType(AdobeCloudServiceType.AdobeCloudServiceTypeStorage);
        try {
            // The file is read fully into memory first. A missing or unreadable file throws
            // IOException before putData is called, so nothing is uploaded.
            session.putData(destination.path, Files.readAllBytes(new File(source.path).toPath()), logged());
        } catch (IOException e) {
            // That read failure is logged with the file read failure code.
            logged().onError(new AdobeAssetException(AdobeAssetErrorCode.AdobeAssetErrorFileReadFailure));
        }
    }
}
