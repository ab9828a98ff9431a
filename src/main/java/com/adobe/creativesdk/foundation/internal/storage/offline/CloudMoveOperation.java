package com.adobe.creativesdk.foundation.internal.storage.offline;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.b_2;
import com.adobe.creativesdk.foundation.storage.f;

public class CloudMoveOperation extends f {

    public CloudMoveOperation(final b_2 sourceFileResourceItem, final b_2 destinationFileResourceItem) {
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
