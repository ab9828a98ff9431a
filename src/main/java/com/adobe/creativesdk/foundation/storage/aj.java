package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.internal.storage.model.resources.b_2;

/**
 * The SDK's short name for an offline operation that renames the source resource to the destination
 * path. A rename is a move to the new path, so it runs as {@link f} does. The short names are kept.
 */
public class aj extends f {

    public aj(b_2 source, b_2 destination) {
        super(source, destination);
    }
}
