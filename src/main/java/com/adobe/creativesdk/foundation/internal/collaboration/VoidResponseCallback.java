/*
 * Reports completion without data to a CompletionCallback. A 2xx status calls onSuccess, and any
 * other status is turned into an AdobeCollaborationException by the manager.
 */
package com.adobe.creativesdk.foundation.internal.collaboration;

import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

class VoidResponseCallback implements NetworkResultCallback {

    final CollaborationManager manager;
    final CompletionCallback listener;

    VoidResponseCallback(CollaborationManager manager, CompletionCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(NetworkResponse response) {
        int status = response.getStatusCode();
        // 201 and 204 count as success, while 304 and 401 go to errorFromResponse.
        if (status >= 200 && status <= 299) {
            listener.onSuccess();
        } else {
            AdobeCollaborationException error = manager.errorFromResponse(response);
            listener.onError(error);
        }
    }

    @Override
    public void onFailure(AdobeNetworkException exception) {
        NetworkResponse response = manager.responseFromException(exception);
        AdobeCollaborationException error;
        // A transport failure that still carries a response is mapped like a non-2xx status.
        // Without one, the exception's description is kept under the unexpected-response code.
        if (response != null) {
            error = manager.errorFromResponse(response);
        } else {
            AdobeCollaborationErrorCode code = AdobeCollaborationErrorCode.ADOBE_COLLABORATION_ERROR_UNEXPECTED_RESPONSE;
            error = new AdobeCollaborationException(code, exception.getDescription(), null );
        }
        listener.onError(error);
    }
}
