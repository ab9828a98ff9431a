/*
 * Receives a request's raw network response or network failure, plus progress;
 * CreateResponseHandler implements it for create requests.
 */
package com.adobe.creativesdk.foundation.internal.storage.model.transfer;

import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;
import com.adobe.creativesdk.foundation.storage.ProgressCallback;

public interface ResponseListener extends ProgressCallback {
    void onResponse(NetworkResponse networkResponse);

    void onFailure(AdobeNetworkException adobeNetworkException);
}
