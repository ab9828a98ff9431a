/*
 * Outcome contract implemented by the response callbacks in this package: either a delivered
 * response or a network exception.
 */
package com.adobe.creativesdk.foundation.internal.collaboration;

import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

interface NetworkResultCallback {
    void onSuccess(NetworkResponse response);
    void onFailure(AdobeNetworkException exception);
}
