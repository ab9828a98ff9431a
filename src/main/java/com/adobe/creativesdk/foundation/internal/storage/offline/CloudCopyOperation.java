package com.adobe.creativesdk.foundation.internal.storage.offline;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.b_2;

public class CloudCopyOperation extends com.adobe.creativesdk.foundation.storage.b_2 {

    public CloudCopyOperation(final b_2 sourceFileResourceItem, final b_2 destinationFileResourceItem) {
        super(sourceFileResourceItem, destinationFileResourceItem);
    }

    /**
     * Forwards the node to the superclass unchanged, so all behavior here is inherited.
     */
    @Override
    public void a(final AdobeCloud node) {
        super.a(node);
    }
}
