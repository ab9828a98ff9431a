/*
 * Extracts the publicURL field from a JSON response and hands it to a LinkCallback, reporting
 * failures as status codes.
 */
package com.adobe.creativesdk.foundation.internal.collaboration;

import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

import org.json.JSONException;
import org.json.JSONObject;

class PublicUrlCallback implements NetworkResultCallback {

    final CollaborationManager manager;
    final LinkCallback listener;

    PublicUrlCallback(CollaborationManager manager, LinkCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(NetworkResponse response) {
        String responseString = response.getDataString();

        try {
            JSONObject obj = new JSONObject(responseString);
            // A body that is not a JSON object, or that lacks publicURL, throws JSONException. It
            // is reported as status 400, not as the real response code.
            String url = (String) obj.get("publicURL");

            listener.onLink(url);
        } catch (JSONException e) {
            listener.onStatus(400);
        }
    }

    @Override
    public void onFailure(AdobeNetworkException exception) {
        // Network failures pass on the exception's own status code.
        int status = exception.getStatusCode();
        listener.onStatus(status);
    }
}
