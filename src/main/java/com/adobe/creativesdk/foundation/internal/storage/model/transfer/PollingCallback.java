/*
 * Finishes a polled create request by relaying each outcome to the parent handler's listener, with
 * both failures mapped through the parent's errorMapper.
 */
package com.adobe.creativesdk.foundation.internal.storage.model.transfer;

import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

class PollingCallback implements NetworkResultListener {
    final CreateResponseHandler parent;

    PollingCallback(CreateResponseHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(NetworkResponse response) {
        this.parent.listener.onComplete();
    }

    @Override
    public void onFailure(AdobeNetworkException error) {
        this.parent.listener.onError(this.parent.errorMapper.exceptionForNetworkError(error));
    }

    @Override
    public void onUnexpectedResponse(NetworkResponse response) {
        // An unexpected response is mapped from the response itself rather than from a network
        // error.
        this.parent.listener.onError(this.parent.errorMapper.exceptionForResponse(response));
    }
}
