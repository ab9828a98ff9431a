/*
 * Turns a network result into a list of Invite objects for a CollaborationListResultCallback. A
 * 2xx body is parsed as a JSON array, and each element is converted with Invite.fromJson before
 * the list goes to onList. A non-2xx status, or a transport failure that carries a response,
 * becomes an AdobeCollaborationException built by the manager. Malformed JSON, or a failure with
 * no response, becomes an unexpected-response error.
 */
package com.adobe.creativesdk.foundation.internal.collaboration;

import com.adobe.creativesdk.foundation.internal.collaboration.model.Invite;
import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CollaborationListCallback implements NetworkResultCallback {

    final CollaborationManager manager;
    final CollaborationListResultCallback listener;

    CollaborationListCallback(CollaborationManager manager, CollaborationListResultCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(NetworkResponse response) {
        int status = response.getStatusCode();
        // Only 200 through 299 count as success: 204 is parsed, while 404 goes to the manager's
        // error mapping.
        if (status >= 200 && status <= 299) {
            try {
                String responseBody = response.getDataString();
                JSONArray responseArray = CollaborationManager.parseJsonArray(responseBody);
                // When responseBody is null and parsing does not throw, the loop is skipped and
                // onList receives null rather than an empty list.
                ArrayList<Invite> invites = null;
                if (responseBody != null) {
                    invites = new ArrayList<>();
                    for (int i = 0; i < responseArray.length(); i++) {
                        // A non-object element throws JSONException, caught below. The listener
                        // then receives onError.
                        JSONObject next = responseArray.getJSONObject(i);
                        Invite invite = Invite.fromJson(next);
                        // Elements for which Invite.fromJson returns null are skipped, so the list
                        // can be shorter than the array.
                        if (invite != null)
                            invites.add(invite);
                    }
                }
                listener.onList(invites);
            } catch (JSONException e) {
                e.printStackTrace();
                AdobeCollaborationErrorCode code = AdobeCollaborationErrorCode.ADOBE_COLLABORATION_ERROR_UNEXPECTED_RESPONSE;
                listener.onError(new AdobeCollaborationException(code, e.getMessage(), null));
            }
        } else {
            AdobeCollaborationException error = manager.errorFromResponse(response);
            listener.onError(error);
        }
    }

    @Override
    public void onFailure(AdobeNetworkException exception) {
        // The manager may recover an HTTP response carried by the exception. When it does, the
        // error is mapped the same way as a non-2xx status in onSuccess.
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
