package com.adobe.creativesdk.foundation.internal.storage.callbacks;

import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.internal.net.PendingRequest;
import com.adobe.creativesdk.foundation.internal.net.ResponseHandler;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.ResponseListener;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

/**
 * the RequestCompletionForwarder listens for the completion of an Adobe
 * Network request and removes the request from the list of pending requests.
 */
class RequestCompletionForwarder implements ResponseHandler {
    final ResponseListener listener;
    final PhotoSession owner;
    final PendingRequest pendingRequest;

    RequestCompletionForwarder(final PhotoSession outerObj, final PendingRequest inPendingRequest, final ResponseListener inListener) {
        owner = outerObj;
        pendingRequest = inPendingRequest;
        listener = inListener;

    }

    @Override
    public void onResponse(final NetworkResponse response) {
        // this should remove the pending request...
        PhotoSession.pendingRequests.remove(pendingRequest);
        // Removal comes before the listener runs, so the listener already sees the request gone
        // from the shared pendingRequests.
        listener.onResponse(response);
    }

    @Override
    public void onError(final AdobeNetworkException error) {
        // Errors also remove the entry from pendingRequests before being forwarded.
        PhotoSession.pendingRequests.remove(pendingRequest);
        listener.onFailure(error);
    }
}
