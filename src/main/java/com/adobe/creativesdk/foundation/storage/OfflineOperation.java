/*
 * Holds the source and destination resources of a storage operation and the tag its log lines
 * carry. Each subclass implements run against a cloud and passes logged() as its completion
 * callback. Failures reach only the log, and success is silent.
 */
package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.OfflineOperationResource;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.CompletionCallback;
import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.adobe.creativesdk.foundation.internal.utils.logging.Logger;

/**
 * An offline operation from a source resource to a destination. run(cloud) runs it in the given
 * cloud; a failure is logged under the operation's tag.
 */
public abstract class OfflineOperation {
    protected final OfflineOperationResource source;
    protected final OfflineOperationResource destination;
    private final String tag;

    protected OfflineOperation(OfflineOperationResource source, OfflineOperationResource destination, String tag) {
        this.source = source;
        this.destination = destination;
        this.tag = tag;
    }

    public abstract void run(AdobeCloud cloud);

    /**
     * Returns a new internal transfer CompletionCallback on each call, not the storage package's
     * interface of the same name. Its onError writes an ERROR line with the tag, the source path
     * and the error code.
     */
    final CompletionCallback logged() {
        return new CompletionCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(AdobeAssetException error) {
                Logger.log(Level.ERROR, tag, "Offline operation on " + source.path + " failed: " + error.getErrorCode());
            }
        };
    }
}
