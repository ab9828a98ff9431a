/*
 * Builds every storage request against a fixed files URL, sends it through one network service
 * made for the cloud, and converts the reply for each caller. getJson needs status 200 and a
 * parsable body, getData needs 200 and hands over the raw bytes, and erase, move and putData
 * accept any 2xx through StatusListener. Network failures and refused replies both become
 * AdobeAssetException through the two exception methods, which keep the HTTP status and the reply
 * in the error's data. listFolder passes the raw reply on untouched, and createFolder routes its
 * reply to CreateResponseHandler.
 */
package com.adobe.creativesdk.foundation.internal.storage.model.transfer;

import android.net.Uri;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.internal.net.NetworkRequest;
import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.internal.net.NetworkService;
import com.adobe.creativesdk.foundation.internal.net.ResponseHandler;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;
import com.adobe.creativesdk.foundation.storage.AdobeAssetErrorCode;
import com.adobe.creativesdk.foundation.storage.AdobeAssetException;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFileRenditionType;
import com.adobe.creativesdk.foundation.storage.AdobeRenditionSize;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * The storage service of one cloud. Resources are named by their path in the cloud's file tree
 * ("/folder/" for a folder, "/folder/file.png" for a file); requests go to the cloud's network service,
 * and its replies are turned into JSON, bytes or AdobeAssetException here.
 */
public class StorageSession {
    /**
     * Base of every request URL; filesUrl appends "files" and the encoded path to it.
     */
    static final String BASE_URL = "http://localhost/";

    protected final AdobeCloud cloud;
    /**
     * One service per session, built in the constructor and shared by every request, and by
     * PollingRequest through getService.
     */
    private final NetworkService service;

    public StorageSession(AdobeCloud cloud) {
        this.cloud = cloud;
        NetworkService networkService;
        // A URL that does not parse becomes an unchecked IllegalStateException, so construction
        // never throws a checked exception.
        try {
            networkService = new NetworkService(new URL(BASE_URL), cloud);
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        this.service = networkService;
    }

    public NetworkService getService() {
        return service;
    }

    public AdobeCloud getCloud() {
        return cloud;
    }

    /** The URL of a path in the files service, with optional query (already encoded). */
    URL filesUrl(String href, String query) {
        try {
            String path = Uri.encode(href, "/");
            return new URL(BASE_URL + "files" + (path.startsWith("/") ? path : "/" + path) + (query != null ? "?" + query : ""));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(href, e);
        }
    }

    /**
     * Adapts the service's handler to a ResponseListener by forwarding the reply and any network
     * error; no progress is reported through this path.
     */
    private void send(NetworkRequest request, final ResponseListener listener) {
        service.getResponseForDataRequest(request, new ResponseHandler() {
            @Override
            public void onResponse(NetworkResponse response) {
                listener.onResponse(response);
            }

            @Override
            public void onError(AdobeNetworkException error) {
                listener.onFailure(error);
            }
        });
    }

    /** Asks for a folder page; the listener hears the raw reply. */
    public void listFolder(String href, boolean byName, boolean ascending, int start, int limit, ResponseListener listener) {
        // For start 0, limit 50, byName true and ascending false, the query is
        // "start=0&limit=50&orderby=name&order=descending".
        String query = "start=" + start + "&limit=" + limit + "&orderby=" + (byName ? "name" : "modified")
                + "&order=" + (ascending ? "ascending" : "descending");
        send(new NetworkRequest(filesUrl(href, query), "GET"), listener);
    }

    /** Reads a JSON description (query "meta", "elements" or none) of a path. */
    public void getJson(String href, String query, final JsonListener listener) {
        send(new NetworkRequest(filesUrl(href, query), "GET"), new ResponseListener() {
            @Override
            public void onProgress(double progress) {
            }

            @Override
            public void onResponse(NetworkResponse response) {
                // Any status but 200, other 2xx included, is an error mapped by its status code.
                if (response.getStatusCode() != 200) {
                    listener.onError(exceptionForResponse(response));
                    return;
                }
                try {
                    listener.onJson(new JSONObject(response.getDataString()));
                } catch (JSONException e) {
                    // A 200 reply whose body is not a JSON object reports an unexpected-response
                    // error instead of throwing.
                    listener.onError(new AdobeAssetException(AdobeAssetErrorCode.AdobeAssetErrorUnexpectedResponse));
                }
            }

            @Override
            public void onFailure(AdobeNetworkException error) {
                listener.onError(exceptionForNetworkError(error));
            }
        });
    }

    /** A JSON reply, or the error that stood in its way. */
    public interface JsonListener {
        void onJson(JSONObject json);

        void onError(AdobeAssetException error);
    }

    /** Reads a file, or with a rendition type a picture of it (page counts in a multi-page folder). */
    public void getData(String href, AdobeAssetFileRenditionType type, AdobeRenditionSize size, int page, final DataListener listener) {
        String query = null;
        if (type != null) {
            // The rendition edge is the larger dimension, rounded, so a size of 200 by 150 asks
            // for size=200 and a null size asks for size=0. Without a type no query is added and
            // page is ignored.
            int edge = size != null ? Math.round(Math.max(size.getWidth(), size.getHeight())) : 0;
            query = "rendition=" + (type == AdobeAssetFileRenditionType.ADOBE_ASSET_FILE_RENDITION_TYPE_JPEG ? "jpg" : "png")
                    + "&size=" + edge + "&page=" + page;
        }
        send(new NetworkRequest(filesUrl(href, query), "GET"), new ResponseListener() {
            @Override
            public void onProgress(double progress) {
                listener.onProgress(progress);
            }

            @Override
            public void onResponse(NetworkResponse response) {
                if (response.getStatusCode() == 200) {
                    // Progress reaches 1.0 just before the bytes are delivered.
                    listener.onProgress(1.0);
                    listener.onData(response.getData());
                } else {
                    listener.onError(exceptionForResponse(response));
                }
            }

            @Override
            public void onFailure(AdobeNetworkException error) {
                listener.onError(exceptionForNetworkError(error));
            }
        });
    }

    /** Makes a folder; a 202 reply is followed until the folder exists. */
    public void createFolder(String href, CompletionCallback callback) {
        final ResponseListener handler = new CreateResponseHandler(this, callback, this);
        // A trailing slash is added so the PUT always names a folder; for example, "/a/new"
        // becomes "/a/new/".
        send(new NetworkRequest(filesUrl(href.endsWith("/") ? href : href + "/", null), "PUT"), new ResponseListener() {
            @Override
            public void onProgress(double progress) {
                handler.onProgress(progress);
            }

            /** The handler hears a refusal (409: the folder exists) as a failure. */
            @Override
            public void onResponse(NetworkResponse response) {
                if (response.getStatusCode() / 100 == 2) {
                    handler.onResponse(response);
                } else {
                    // A non-2xx reply is turned into a network exception built from that reply, so
                    // the handler hears it on its failure path.
                    handler.onFailure(AdobeNetworkException.forResponse(response));
                }
            }

            @Override
            public void onFailure(AdobeNetworkException error) {
                handler.onFailure(error);
            }
        });
    }

    /** Writes a file. */
    public void putData(String href, byte[] data, final CompletionCallback callback) {
        NetworkRequest request = new NetworkRequest(filesUrl(href, null), "PUT");
        request.setBody(data);
        send(request, new StatusListener(callback));
    }

    public void erase(String href, CompletionCallback callback) {
        send(new NetworkRequest(filesUrl(href, null), "DELETE"), new StatusListener(callback));
    }

    public void move(String href, String destination, CompletionCallback callback) {
        NetworkRequest request = new NetworkRequest(filesUrl(href, null), "MOVE");
        // The destination is sent as given, not run through filesUrl, so callers supply a storage
        // path such as "/x/b.png".
        request.setHeader("Destination", destination);
        send(request, new StatusListener(callback));
    }

    /** 2xx completes, anything else is an error. */
    private class StatusListener implements ResponseListener {
        private final CompletionCallback callback;

        StatusListener(CompletionCallback callback) {
            this.callback = callback;
        }

        /**
         * Progress is ignored; these requests report only completion or failure.
         */
        @Override
        public void onProgress(double progress) {
        }

        @Override
        public void onResponse(NetworkResponse response) {
            // Integer division groups the statuses: 204 / 100 is 2, so anything from 200 to 299
            // completes, while 302 or 404 goes to the error mapping.
            if (response.getStatusCode() / 100 == 2) {
                callback.onComplete();
            } else {
                callback.onError(exceptionForResponse(response));
            }
        }

        @Override
        public void onFailure(AdobeNetworkException error) {
            callback.onError(exceptionForNetworkError(error));
        }
    }

    public AdobeAssetException exceptionForNetworkError(AdobeNetworkException error) {
        // An error that still carries a reply is mapped by its HTTP status, the same way as a
        // refused reply.
        NetworkResponse response = error.getResponse();
        if (response != null) {
            return exceptionForResponse(response);
        }
        AdobeAssetErrorCode code;
        // Without a reply, only cancel, offline and timeout have their own asset codes; every
        // other network code becomes an unexpected response that keeps the network error's data.
        switch (error.getErrorCode()) {
            case AdobeNetworkErrorCancelled:
                code = AdobeAssetErrorCode.AdobeAssetErrorCancelled;
                break;
            case AdobeNetworkErrorOffline:
                code = AdobeAssetErrorCode.AdobeAssetErrorOffline;
                break;
            case AdobeNetworkErrorTimeout:
                code = AdobeAssetErrorCode.AdobeAssetErrorTimeout;
                break;
            default:
                code = AdobeAssetErrorCode.AdobeAssetErrorUnexpectedResponse;
                break;
        }
        return new AdobeAssetException(code, error.getData());
    }

    public AdobeAssetException exceptionForResponse(NetworkResponse response) {
        // The status and the reply are stored under the network exception's keys, which
        // AdobeAssetException reads back in getHttpStatusCode and getResponse.
        HashMap<String, Object> data = new HashMap<>();
        data.put(AdobeNetworkException.HTTP_STATUS_KEY, response.getStatusCode());
        data.put(AdobeNetworkException.RESPONSE_KEY, response);
        AdobeAssetErrorCode code;
        // Only 404, 409 and 415 get specific codes; a 500, for example, becomes an unexpected
        // response.
        switch (response.getStatusCode()) {
            case 404:
                code = AdobeAssetErrorCode.AdobeAssetErrorFileDoesNotExist;
                break;
            case 409:
                code = AdobeAssetErrorCode.AdobeAssetErrorConflictingChanges;
                break;
            case 415:
                code = AdobeAssetErrorCode.AdobeAssetErrorUnsupportedMedia;
                break;
            default:
                code = AdobeAssetErrorCode.AdobeAssetErrorUnexpectedResponse;
                break;
        }
        return new AdobeAssetException(code, data);
    }
}
