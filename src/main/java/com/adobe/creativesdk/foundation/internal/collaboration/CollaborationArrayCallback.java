/*
 * Turns a network result into a list of collaborators for a CollaboratorListListener. A successful
 * response body is parsed as a JSON array and converted with the storage resource given at
 * construction, then passed to onCollaborators. A network failure or a parse error ends in the
 * listener's onFailure, which carries no details.
 */
package com.adobe.creativesdk.foundation.internal.collaboration;

import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.internal.sharing.CollaboratorListListener;
import com.adobe.creativesdk.foundation.internal.sharing.model.Collaborator;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class CollaborationArrayCallback implements NetworkResultCallback {

    final CollaborationManager manager;
    final CollaboratorListListener listener;
    final AdobeStorageResource storageContext;

    CollaborationArrayCallback(CollaborationManager manager, CollaboratorListListener listener,  AdobeStorageResource storageContext) {
        this.manager = manager;
        this.listener = listener;
        this.storageContext = storageContext;
    }

    @Override
    public void onSuccess(NetworkResponse response) {
        // The status code is not checked here, so any response delivered to onSuccess is parsed as
        // it stands.
        String responseString = response.getDataString();
        try {
            // If the body is not a JSON array, the exception is printed and the listener
            // gets onFailure.
            JSONArray obj = new JSONArray(responseString);
            List<Collaborator> collaborationList = Collaborator.listFromJson(obj, storageContext);
            listener.onCollaborators(collaborationList);

        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailure();
        }

    }

    @Override
    public void onFailure(AdobeNetworkException exception) {
        // The exception is dropped, so the listener learns only that the request failed.
        listener.onFailure();
    }
}
