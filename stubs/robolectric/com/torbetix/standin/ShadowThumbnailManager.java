package com.torbetix.standin;

import com.torbetix.agentlib.BlobRequestProgressCallback;
import com.torbetix.agentlib.Status;
import com.torbetix.agentlib.ThumbnailManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native thumbnail manager: a request for a catalog id gets a new request id
 * and is answered on the callback thread like AgentLib's thumbnail requests (MEDIUM when no size
 * class is given).
 */
@Implements(ThumbnailManager.class)
public class ShadowThumbnailManager {

    @Implementation
    protected static long nativeRequestThumbnailUriAsync(long catalogId, BlobRequestProgressCallback callback,
                                                         boolean autoUpdateBpds) {
        return nativeRequestThumbnailUriAsync2(catalogId, callback, 48, autoUpdateBpds);
    }

    @Implementation
    protected static long nativeRequestThumbnailUriAsync2(long catalogId, BlobRequestProgressCallback callback,
                                                          long sizeClass, boolean autoUpdateBpds) {
        long requestId = AgentBackend.get().newRequestId();
        ShadowAgentLib.send(requestId, catalogId, callback, Catalog.pixels(sizeClass));
        return requestId;
    }

    @Implementation
    protected static Status nativeCancelThumbnailRequest(long requestId) {
        return AgentBackend.get().cancel(requestId);
    }
}
