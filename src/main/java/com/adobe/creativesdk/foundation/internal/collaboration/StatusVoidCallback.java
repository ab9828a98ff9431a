/*
 * Reports completion without data to a SuccessCallback. Any 2xx status calls onDone, while other
 * statuses and network failures become an AdobeCollaborationException. Failures that carry a
 * response are mapped by the manager as in the non-2xx case. Otherwise the exception's description
 * is wrapped under the unexpected-response code.
 */
package com.adobe.creativesdk.foundation.internal.collaboration;

import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

class StatusVoidCallback implements NetworkResultCallback {

    final CollaborationManager manager;
    final SuccessCallback listener;

    StatusVoidCallback(CollaborationManager manager, SuccessCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }
    @Override
    public void onSuccess(NetworkResponse response) {
        int status = response.getStatusCode();
        if (status >= 200 && status <= 299) {
            listener.onDone();
        } else {
            AdobeCollaborationException error = manager.errorFromResponse(response);
            listener.onError(error);
        }
    }

    @Override
    public void onFailure(AdobeNetworkException exception) {
        // The manager decides whether the exception carries a usable response; null means there is
        // nothing to map.
        NetworkResponse response = manager.responseFromException(exception);
        AdobeCollaborationException error;

        if (response != null) {
            error = manager.errorFromResponse(response);
        } else {
            AdobeCollaborationErrorCode code = AdobeCollaborationErrorCode.ADOBE_COLLABORATION_ERROR_UNEXPECTED_RESPONSE;
            error = new AdobeCollaborationException(code, exception.getDescription(), null );
        }
        listener.onError(error);
    }
}
