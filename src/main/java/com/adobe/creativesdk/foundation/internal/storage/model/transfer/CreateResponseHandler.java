/*
 * Turns the network outcome of a create request into a completion callback: a 200 completes at
 * once, a 202 is handed to a polling request whose PollingCallback reports back through this
 * handler's listener and error mapper, and a network failure is mapped to an asset exception
 * before it reaches the listener.
 */
package com.adobe.creativesdk.foundation.internal.storage.model.transfer;

import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;
import com.adobe.creativesdk.foundation.storage.AdobeAssetException;

class CreateResponseHandler implements ResponseListener {
    final StorageSession errorMapper;
    final CompletionCallback listener;
    final StorageSession responseMapper;

    CreateResponseHandler(StorageSession errorMapper, CompletionCallback listener, StorageSession responseMapper) {
        this.errorMapper = errorMapper;
        this.listener = listener;
        this.responseMapper = responseMapper;
    }

    /**
     * Progress reports are ignored here.
     */
    @Override
    public void onProgress(double d) {
    }

    @Override
    public void onResponse(NetworkResponse response) {
        if (response.getStatusCode() == 200) {
            this.listener.onComplete();
        } else if (response.getStatusCode() == 202) {
            // 202 Accepted: hand the response to a polling request
            new PollingRequest(1L, this.responseMapper, new PollingCallback(this)).poll(response);
        }
    }

    @Override
    public void onFailure(AdobeNetworkException error) {
        AdobeAssetException assetException = this.errorMapper.exceptionForNetworkError(error);
        this.listener.onError(assetException);
    }
}
