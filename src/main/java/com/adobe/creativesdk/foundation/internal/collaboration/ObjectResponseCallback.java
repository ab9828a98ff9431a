/*
 * Turns a network result into a single Invite for a CollaborationItemCallback. A 2xx body is
 * parsed as a JSON object and converted with Invite.fromJson before onItem is called. A non-2xx
 * status, or a transport failure that still carries a response, is mapped by the manager into an
 * AdobeCollaborationException. Otherwise the exception's description is wrapped under the
 * unexpected-response code.
 */
package com.adobe.creativesdk.foundation.internal.collaboration;

import com.adobe.creativesdk.foundation.internal.collaboration.model.Invite;
import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

import org.json.JSONObject;

class ObjectResponseCallback implements NetworkResultCallback {

    final CollaborationManager manager;
    final CollaborationItemCallback listener;

    ObjectResponseCallback(CollaborationManager manager, CollaborationItemCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(NetworkResponse response) {
        int status = response.getStatusCode();
        if (status >= 200 && status <= 299) {
            String body = response.getDataString();
            JSONObject jsonBody = CollaborationManager.parseJsonObject(body);
            // Unlike the list callback, this makes no null check, so whatever Invite.fromJson
            // returns is passed to onItem unchecked.
            Invite invite = Invite.fromJson(jsonBody);

            listener.onItem(invite);
        } else {
            AdobeCollaborationException error = manager.errorFromResponse(response);
            listener.onError(error);
        }
    }

    @Override
    public void onFailure(AdobeNetworkException exception) {
        NetworkResponse response = manager.responseFromException(exception);
        AdobeCollaborationException error;
        if (response != null) {
            error = manager.errorFromResponse(response);
        } else {
            AdobeCollaborationErrorCode code = AdobeCollaborationErrorCode.ADOBE_COLLABORATION_ERROR_UNEXPECTED_RESPONSE;
            error = new AdobeCollaborationException(code, exception.getDescription(), null);
        }
        listener.onError(error);
    }
}
