package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloudServiceType;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.b_2;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.CompletionCallback;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.StorageSession;
import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.adobe.creativesdk.foundation.internal.utils.logging.Logger;

/**
 * The SDK's short name for an offline operation that moves the source resource to the destination path. a(cloud) runs it in the given cloud;
 * a failure is logged. The short names are kept.
 */
public class f {
    protected final b_2 source;
    protected final b_2 destination;

    public f(b_2 source, b_2 destination) {
        this.source = source;
        this.destination = destination;
    }

    public void a(AdobeCloud cloud) {
        final StorageSession session = (StorageSession) cloud.getServiceForType(AdobeCloudServiceType.AdobeCloudServiceTypeStorage);
        session.move(source.path, destination.path, logged());
    }

    final CompletionCallback logged() {
        return new CompletionCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(AdobeAssetException error) {
                Logger.log(Level.ERROR, f.this.getClass().getSimpleName(), "Offline operation on " + source.path + " failed: " + error.getErrorCode());
            }
        };
    }
}
