/*
 * Reports one of three request outcomes: a network failure, a success, or a response that arrived
 * but was not the expected kind.
 */
package com.adobe.creativesdk.foundation.internal.storage.model.transfer;

import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

public interface NetworkResultListener {
    void onFailure(AdobeNetworkException adobeNetworkException);

    void onSuccess(NetworkResponse networkResponse);

    void onUnexpectedResponse(NetworkResponse networkResponse);
}
