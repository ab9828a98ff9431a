/*
 * Sends the collaboration requests for a shared resource through one NetworkService made against
 * BASE_URL. Each URL is built from an endpoint name, the URL-encoded resource path and an optional
 * extra query. Every request is added to pendingRequests, and its reply goes to a
 * ForwardingNetworkCallback that wraps the per-operation callback. The only instance comes from
 * getInstance, which builds it for the default cloud and wires it to StorageSessionManager and to
 * the login and logout notifications. listCollaborators, getCollaborators, getInvites and invite
 * record the resource path in currentResource, and deleteInvitation depends on that stored path,
 * so one of them must run first.
 */
package com.adobe.creativesdk.foundation.internal.collaboration;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.CloudManager;
import com.adobe.creativesdk.foundation.internal.collaboration.model.CollaboratorListResponse;
import com.adobe.creativesdk.foundation.internal.collaboration.model.NewCollaborator;
import com.adobe.creativesdk.foundation.internal.net.NetworkRequest;
import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.internal.net.NetworkService;
import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.internal.sharing.CollaboratorListListener;
import com.adobe.creativesdk.foundation.internal.sharing.LocationListener;
import com.adobe.creativesdk.foundation.internal.sharing.RequestListener;
import com.adobe.creativesdk.foundation.internal.sharing.model.Collaborator;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The collaboration service of the default cloud: the members and invitations of a shared folder and
 * its links. Each call's reply goes to one of the callback classes beside this one. Invitations are
 * deleted by e-mail in the folder last invited to or listed.
 */
public class CollaborationManager {
    /**
     * Every request URL starts with this. It is also parsed in the constructor, where a malformed
     * value becomes an IllegalStateException.
     */
    static final String BASE_URL = "http://localhost/collab/";

    /** Requests sent and not yet answered. */
    static final Set<NetworkRequest> pendingRequests = Collections.synchronizedSet(new HashSet<NetworkRequest>());
    /**
     * Built lazily by getInstance and never cleared here.
     */
    private static CollaborationManager instance;

    private final NetworkService service;
    /**
     * Path of the resource last listed or invited to; read by deleteInvitation and null until one
     * of those calls runs.
     */
    private String currentResource;

    private CollaborationManager(AdobeCloud cloud) {
        try {
            service = new NetworkService(new URL(BASE_URL), cloud);
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        // The session manager and this instance point at each other: the manager becomes the
        // service's delegate and is handed this instance.
        service.setDelegate(StorageSessionManager.getInstance());
        StorageSessionManager.getInstance().setManager(this);
        // One observer serves all three auth notifications.
        NotificationObserver observer = new NotificationObserver(this);
        NotificationCenter.getInstance().addObserver(AdobeInternalNotificationID.AdobeAuthLoginNotification, observer);
        NotificationCenter.getInstance().addObserver(AdobeInternalNotificationID.AdobeAuthLoginExternalNotification, observer);
        NotificationCenter.getInstance().addObserver(AdobeInternalNotificationID.AdobeAuthLogoutNotification, observer);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance, which also registers
     * the observers only once.
     */
    public static synchronized CollaborationManager getInstance() {
        if (instance == null) {
            instance = new CollaborationManager(CloudManager.getInstance().getDefaultCloud());
        }
        return instance;
    }

    public NetworkService getNetworkService() {
        return service;
    }

    /**
     * Never throws: a null or malformed body gives an empty array, so the result can be iterated
     * without checks.
     */
    static JSONArray parseJsonArray(String body) {
        try {
            return body != null ? new JSONArray(body) : new JSONArray();
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Unlike parseJsonArray, a null or malformed body gives null here, so the result must be
     * checked.
     */
    static JSONObject parseJsonObject(String body) {
        try {
            return body != null ? new JSONObject(body) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Maps the reply status to an error code and keeps the body text as the description; for
     * example 409 gives CONFLICT with status 409, while 500 or 401 fall to UNEXPECTED_RESPONSE.
     */
    AdobeCollaborationException errorFromResponse(NetworkResponse response) {
        AdobeCollaborationErrorCode code;
        switch (response.getStatusCode()) {
            case 400:
                code = AdobeCollaborationErrorCode.ADOBE_COLLABORATION_ERROR_BAD_REQUEST;
                break;
            case 404:
                code = AdobeCollaborationErrorCode.ADOBE_COLLABORATION_ERROR_NOT_FOUND;
                break;
            case 409:
                code = AdobeCollaborationErrorCode.ADOBE_COLLABORATION_ERROR_CONFLICT;
                break;
            default:
                code = AdobeCollaborationErrorCode.ADOBE_COLLABORATION_ERROR_UNEXPECTED_RESPONSE;
                break;
        }
        return new AdobeCollaborationException(code, response.getDataString(), response.getStatusCode());
    }

    NetworkResponse responseFromException(AdobeNetworkException exception) {
        return exception.getResponse();
    }

    /**
     * Builds BASE_URL + what + "?resource=" + the encoded resource, then "&" + query when one is
     * given. For example, what "invites", resource "/a b" and query "email=x" give
     * ".../collab/invites?resource=%2Fa+b&email=x". The query is appended as it is, so callers
     * encode its values themselves. A JSON body is sent as the bytes of its string form.
     */
    private void send(String what, String resource, String query, String method, JSONObject body, NetworkResultCallback callback) {
        NetworkRequest request;
        try {
            request = new NetworkRequest(new URL(BASE_URL + what + "?resource=" + encode(resource) + (query != null ? "&" + query : "")), method);
        } catch (MalformedURLException e) {
            // A bad URL is thrown here rather than passed to the callback, so the caller sees it
            // synchronously.
            throw new IllegalArgumentException(resource, e);
        }
        if (body != null) {
            request.setBody(body.toString().getBytes());
        }
        // Added before the request is handed over, so it is already in the set by the time the
        // service can answer.
        pendingRequests.add(request);
        service.getResponseForRequest(request, new ForwardingNetworkCallback(this, request, callback));
    }

    private static String encode(String value) {
        try {
            // Java always supports UTF-8, so the catch is not expected to run. URLEncoder turns a
            // space into "+" and "/" into "%2F".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(value, e);
        }
    }

    /** The members of a shared resource. */
    public void listCollaborators(AdobeStorageResource resource, CollaboratorListListener listener) {
        // Recorded before sending, so a later deleteInvitation targets this resource even if this
        // listing fails.
        currentResource = resource.getPath();
        send("collaborators", currentResource, null, "GET", null, new CollaborationArrayCallback(this, listener, resource));
    }

    /** The members of a shared resource as collaborator entries. */
    public void getCollaborators(AdobeStorageResource resource, final CollaborationResultCallback callback) {
        listCollaborators(resource, new CollaboratorListListener() {
            @Override
            public void onCollaborators(List<Collaborator> collaborators) {
                // Copies the id, name, e-mail and owner flag of each member into a
                // NewCollaborator; an empty member list gives an empty response.
                ArrayList<NewCollaborator> entries = new ArrayList<>();
                for (Collaborator collaborator : collaborators) {
                    NewCollaborator entry = new NewCollaborator();
                    entry.setId(collaborator.getId());
                    entry.setName(collaborator.getName());
                    entry.setEmail(collaborator.getEmail());
                    entry.setOwner(collaborator.isOwner());
                    entries.add(entry);
                }
                callback.onResult(new CollaboratorListResponse(entries));
            }

            @Override
            public void onFailure() {
                // The listener gives no details on failure, so the error has no description and
                // its getStatusCode reports 0.
                callback.onError(new AdobeCollaborationException(
                        AdobeCollaborationErrorCode.ADOBE_COLLABORATION_ERROR_UNEXPECTED_RESPONSE, null, null));
            }
        });
    }

    /** The pending invitations of a shared resource. */
    public void getInvites(AdobeStorageResource resource, CollaborationListResultCallback callback) {
        // Sets the resource for deleteInvitation, as listCollaborators does.
        currentResource = resource.getPath();
        send("invites", currentResource, null, "GET", null, new CollaborationListCallback(this, callback));
    }

    public void invite(AdobeStorageResource resource, String email, CollaborationItemCallback callback) {
        currentResource = resource.getPath();
        // The POST body is {"email": email}.
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
        } catch (JSONException e) {
            throw new IllegalArgumentException(email, e);
        }
        send("invites", currentResource, null, "POST", body, new ObjectResponseCallback(this, callback));
    }

    /** Withdraws the invitation sent to email for the resource last invited to or listed. */
    public void deleteInvitation(String email, CollaborationCallback callback) {
        // With nothing listed or invited yet, this fails at once without sending a request:
        // NOT_FOUND with status 404 and the e-mail as the description.
        if (currentResource == null) {
            callback.onError(new AdobeCollaborationException(AdobeCollaborationErrorCode.ADOBE_COLLABORATION_ERROR_NOT_FOUND, email, 404));
            return;
        }
        // The e-mail is encoded into the query, so "a+b" becomes "a%2Bb" and arrives as one
        // parameter value.
        send("invites", currentResource, "email=" + encode(email), "DELETE", null, new VoidResponseCallback(this, callback));
    }

    public void deleteMember(AdobeStorageResource resource, String memberId, SuccessCallback callback) {
        // Leaves currentResource untouched, unlike the list and invite calls.
        send("collaborators", resource.getPath(), "id=" + encode(memberId), "DELETE", null, new StatusVoidCallback(this, callback));
    }

    /** Makes the resource's link; the listener gets the link's location. */
    public void createLink(AdobeStorageResource resource, LocationListener listener) {
        // Sends the same POST to "links" as createShareLink; only the callback that reads the
        // reply differs.
        send("links", resource.getPath(), null, "POST", null, new LinkResponseCallback(this, listener));
    }

    /** Makes the resource's link; the callback gets it as a share address. */
    public void createShareLink(AdobeStorageResource resource, LinkCallback callback) {
        send("links", resource.getPath(), null, "POST", null, new ShareLinkCallback(this, callback));
    }

    /** Reads the public address of the resource's link. */
    public void getPublicURL(AdobeStorageResource resource, LinkCallback callback) {
        send("public", resource.getPath(), null, "GET", null, new PublicUrlCallback(this, callback));
    }

    /** Ends the current user's membership. */
    public void leave(AdobeStorageResource resource, String userId, RequestListener listener) {
        // Sends the same DELETE on "collaborators" as deleteMember, with the user's id, but the
        // reply goes to a RequestListener.
        send("collaborators", resource.getPath(), "id=" + encode(userId), "DELETE", null, new VoidResultCallback(this, listener));
    }
}
