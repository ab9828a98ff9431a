// Stand-in for the asset-browser SDK's handle on a request in flight (network layer, not in the first
// commit). A cancelled request reports AdobeNetworkErrorCancelled instead of its reply.
package com.adobe.creativesdk.foundation.internal.net;

public class PendingRequest {
    private final NetworkRequest request;
    private volatile boolean cancelled;

    public PendingRequest(NetworkRequest request) {
        this.request = request;
    }

    public NetworkRequest getRequest() {
        return request;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
