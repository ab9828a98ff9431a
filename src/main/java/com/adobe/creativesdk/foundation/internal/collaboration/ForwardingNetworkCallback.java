package com.adobe.creativesdk.foundation.internal.collaboration;

import com.adobe.creativesdk.foundation.internal.net.NetworkRequest;
import com.adobe.creativesdk.foundation.internal.net.NetworkRequestListener;
import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

/**
 * Adapts a network request listener to a NetworkResultCallback. On success or error it drops the
 * finished request from the manager's pending set before forwarding.
 */
class ForwardingNetworkCallback implements NetworkRequestListener  {
    final CollaborationManager manager;
   final NetworkRequest requestHandler;
    final NetworkResultCallback callback;

    ForwardingNetworkCallback(CollaborationManager manager, NetworkRequest requestHandler, NetworkResultCallback callback) {
        this.manager = manager;
        this.requestHandler = requestHandler;
        this.callback = callback;
    }

    @Override
    public void onSuccess(NetworkResponse response) {
        // the request is finished, so it is no longer pending
        CollaborationManager.pendingRequests.remove(this.requestHandler);
        // Removal happens first, so the callback already sees the request as no longer pending.
        callback.onSuccess(response);
    }

    @Override
    public void onError(AdobeNetworkException exception) {
        // The network exception is passed on unchanged.
        CollaborationManager.pendingRequests.remove(this.requestHandler);
        callback.onFailure(exception);
    }
}
