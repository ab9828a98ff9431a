/*
 * Forwards only the outcome to a RequestListener. Any delivered response calls onSuccess whatever
 * its status code, and any network exception calls onFailure with no details.
 */
package com.adobe.creativesdk.foundation.internal.collaboration;

import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.internal.sharing.RequestListener;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

class VoidResultCallback implements NetworkResultCallback {

    final CollaborationManager manager;
    final RequestListener listener;

    VoidResultCallback(CollaborationManager manager, RequestListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(NetworkResponse response) {
        // No status check happens here, so a 4xx or 5xx response delivered to onSuccess still
        // counts as success.
        listener.onSuccess();
    }

    @Override
    public void onFailure(AdobeNetworkException exception) {
        listener.onFailure();
    }

}
