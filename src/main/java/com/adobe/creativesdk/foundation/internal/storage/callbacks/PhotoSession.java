/*
 * Builds GET requests against BASE_URL for catalogs, albums, asset pages, asset counts and
 * renditions, and passes each one with a response object to send. send records the request in
 * pendingRequests and hands it to the NetworkService with a RequestCompletionForwarder. When there
 * is no service or no URL, it instead posts an error to the listener on the main thread. Sessions
 * are cached per cloud in a static map, so callers share one session and one service per cloud.
 */
package com.adobe.creativesdk.foundation.internal.storage.callbacks;

import android.os.Handler;
import android.os.Looper;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.internal.net.NetworkService;
import com.adobe.creativesdk.foundation.internal.net.PendingRequest;
import com.adobe.creativesdk.foundation.internal.net.PhotoRequest;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.ResponseListener;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;
import com.adobe.creativesdk.foundation.storage.AdobePhotoAsset;
import com.adobe.creativesdk.foundation.storage.AdobePhotoAssetRendition;
import com.adobe.creativesdk.foundation.storage.AdobePhotoCatalog;
import com.adobe.creativesdk.foundation.storage.AdobePhotoCollection;
import com.adobe.creativesdk.foundation.storage.AdobePhotoErrorCode;
import com.adobe.creativesdk.foundation.storage.AdobePhotoException;
import com.adobe.creativesdk.foundation.storage.AdobePhotoPage;
import com.adobe.creativesdk.foundation.storage.PhotoAssetPageCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The photo service of one cloud: lists catalogs, albums (collections) and their assets, counts
 * assets and downloads renditions. Each request's reply goes to one of the response classes beside
 * this one, which report to the caller's callbacks.
 */
public class PhotoSession {
    static final String BASE_URL = "http://localhost/photos/";

    /** Requests sent and not yet answered. */
    static final Set<PendingRequest> pendingRequests = Collections.synchronizedSet(new HashSet<PendingRequest>());
    /**
     * Only non-null clouds are cached; access is guarded by the synchronized getSession.
     */
    private static final Map<AdobeCloud, PhotoSession> sessions = new HashMap<>();

    /**
     * Null when the session was made without a cloud or BASE_URL failed to parse; send then
     * reports NoCloudSpecified.
     */
    private final NetworkService service;
    /**
     * Posts the early errors from send to the main thread, so those callbacks run after send has
     * returned.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PhotoSession(AdobeCloud cloud) {
        NetworkService networkService = null;
        try {
            networkService = cloud != null ? new NetworkService(new URL(BASE_URL), cloud) : null;
        } catch (MalformedURLException e) {
            networkService = null;
        }
        this.service = networkService;
    }

    public static synchronized PhotoSession getSession(AdobeCloud cloud) {
        // A null cloud gets a new, uncached session on each call, and its service is null.
        PhotoSession session = sessions.get(cloud);
        if (session == null) {
            session = new PhotoSession(cloud);
            if (cloud != null) {
                sessions.put(cloud, session);
            }
        }
        return session;
    }

    public NetworkService getService() {
        return service;
    }

    static AdobePhotoPage pageFromHref(PhotoSession session, String href) {
        return new AdobePhotoPage(href);
    }

    static NetworkResponse getNetworkResponse(PhotoSession session, AdobeNetworkException error) {
        return error.getResponse();
    }

    /**
     * Keeps the status under HTTP_STATUS_KEY and the body text as the description; for example 403
     * gives NOT_ENTITLED_TO_SERVICE, 404 gives NOT_FOUND and 500 gives UNEXPECTED_RESPONSE.
     */
    static AdobePhotoException toPhotoException(PhotoSession session, NetworkResponse response) {
        HashMap<String, Object> data = new HashMap<>();
        data.put(AdobeNetworkException.HTTP_STATUS_KEY, response.getStatusCode());
        AdobePhotoErrorCode code;
        switch (response.getStatusCode()) {
            case 403:
                code = AdobePhotoErrorCode.ADOBE_PHOTO_ERROR_NOT_ENTITLED_TO_SERVICE;
                break;
            case 404:
                code = AdobePhotoErrorCode.ADOBE_PHOTO_ERROR_NOT_FOUND;
                break;
            default:
                code = AdobePhotoErrorCode.ADOBE_PHOTO_ERROR_UNEXPECTED_RESPONSE;
                break;
        }
        return new AdobePhotoException(code, data, response.getDataString());
    }

    private PhotoRequest request(String path) {
        try {
            return new PhotoRequest(path.startsWith("/") ? new URL(new URL(BASE_URL), path) : new URL(BASE_URL + path), "GET");
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /** Sends the request; without a service or a valid URL the listener hears an error. */
    private void send(PhotoRequest request, ResponseListener listener) {
        // The service is checked before the request, so a session without a service reports
        // NoCloudSpecified even when the URL is also bad.
        if (service == null) {
            handler.post(new ErrorNotifier(this, listener,
                    new AdobeNetworkException(AdobeNetworkException.AdobeNetworkErrorCode.AdobeNetworkErrorNoCloudSpecified)));
            return;
        }
        if (request == null) {
            handler.post(new ErrorNotifierTask(this, listener,
                    new AdobeNetworkException(AdobeNetworkException.AdobeNetworkErrorCode.AdobeNetworkErrorBadRequest)));
            return;
        }
        // The same PendingRequest object is both tracked in the set and given to the forwarder.
        PendingRequest pending = new PendingRequest(request);
        pendingRequests.add(pending);
        service.getResponseForDataRequest(pending, new RequestCompletionForwarder(this, pending, listener));
    }

    public void listCatalogs(AdobePhotoCatalog.AdobePhotoCatalogType type, AdobeCloud cloud, BitmapCallback success, ErrorCallback error) {
        send(request("catalogs"), new CatalogListResponse(this, type, cloud, new ArrayList(), this, success, error));
    }

    public void listCollections(AdobePhotoCatalog catalog, BitmapCallback success, ErrorCallback error) {
        PhotoRequest request = request("catalogs/" + catalog.getId() + "/albums");
        send(request, new CollectionListResponse(this, catalog, request, success, error));
    }

    /** Lists a page of assets: page is a handle from an earlier reply, or null for the first page. */
    public void listAssets(AdobePhotoCollection collection, AdobePhotoPage page, int limit, PhotoAssetPageCallback callback, ErrorCallback error) {
        // A page handle supplies the whole path; without one the first page starts at 0, so a
        // limit of 50 gives ".../assets?start=0&limit=50".
        PhotoRequest request = request(page != null ? page.getKey()
                : "catalogs/" + collection.getCatalog().getId() + "/albums/" + collection.getId() + "/assets?start=0&limit=" + limit);
        send(request, new AssetPageResponse(this, collection, request, callback, error));
    }

    public void countAssets(AdobePhotoCollection collection, BitmapCallback success, ErrorCallback error) {
        // Uses the same assets path as listAssets with the query count=1; TotalCountResponse reads
        // the reply.
        send(request("catalogs/" + collection.getCatalog().getId() + "/albums/" + collection.getId() + "/assets?count=1"),
                new TotalCountResponse(this, success, error));
    }

    public void downloadRendition(AdobePhotoAsset asset, AdobePhotoAssetRendition rendition, BitmapCallback success, ErrorCallback error) {
        // The rendition's href goes through request, so an href starting with "/" is resolved
        // against the host of BASE_URL.
        send(request(rendition.getHref()), new RenditionResponse(this, asset, success, error));
    }
}
