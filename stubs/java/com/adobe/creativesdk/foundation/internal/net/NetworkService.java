// Stand-in for the asset-browser SDK's network service (network layer, not in the first commit). It does
// not go on the network: each request is answered in-process by LocalCloudServer over the cloud's folder,
// on a worker thread, and the reply is handed back on the main thread. The service is connected while the
// cloud's folder can be read.
package com.adobe.creativesdk.foundation.internal.net;

import android.os.Handler;
import android.os.Looper;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkService {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    private final URL baseURL;
    private final LocalCloudServer server;
    private final List<PendingRequest> pending = new ArrayList<>();
    private NetworkServiceDelegate delegate;
    private String accessToken;
    private boolean suspended;
    private boolean connected = true;

    public NetworkService(URL baseURL, AdobeCloud cloud) {
        this.baseURL = baseURL;
        this.server = new LocalCloudServer(cloud.getRoot());
    }

    public URL getBaseURL() {
        return baseURL;
    }

    public void setDelegate(NetworkServiceDelegate delegate) {
        this.delegate = delegate;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public boolean isConnected() {
        return server.isAvailable();
    }

    /** Checks the folder again and tells the delegate when the connection came back or went away. */
    public void reconnect() {
        boolean now = server.isAvailable();
        if (now != connected && delegate != null) {
            if (now) {
                delegate.onConnectionRestored(this);
            } else {
                delegate.onConnectionLost(this);
            }
        }
        connected = now;
    }

    /** No sign-in service stands behind this service, so it never sees failed sign-ins. */
    public boolean hasExcessiveAuthFailures() {
        return false;
    }

    public void cancelRequests() {
        synchronized (pending) {
            for (PendingRequest request : pending) {
                request.cancel();
            }
            pending.clear();
        }
    }

    /** Answers the request in-process; the handler hears onResponse for any reply, onError when none came. */
    public PendingRequest getResponseForDataRequest(NetworkRequest request, ResponseHandler handler) {
        return getResponseForDataRequest(new PendingRequest(request), handler);
    }

    /** Runs a request whose handle the caller made first (so the handler can know it). */
    public PendingRequest getResponseForDataRequest(final PendingRequest pendingRequest, final ResponseHandler handler) {
        final NetworkRequest request = pendingRequest.getRequest();
        synchronized (pending) {
            pending.add(pendingRequest);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        worker.execute(() -> {
            final NetworkResponse response = suspended ? null : server.handle(request);
            synchronized (pending) {
                pending.remove(pendingRequest);
            }
            main.post(() -> {
                if (pendingRequest.isCancelled()) {
                    handler.onError(new AdobeNetworkException(AdobeNetworkException.AdobeNetworkErrorCode.AdobeNetworkErrorCancelled));
                } else if (response == null) {
                    // The SDK reports a request that reached no server with HTTP status 600.
                    HashMap<String, Object> data = new HashMap<>();
                    data.put(AdobeNetworkException.HTTP_STATUS_KEY, 600);
                    handler.onError(new AdobeNetworkException(AdobeNetworkException.AdobeNetworkErrorCode.AdobeNetworkErrorOffline, data));
                } else {
                    handler.onResponse(response);
                }
            });
        });
        return pendingRequest;
    }

    /** Like getResponseForDataRequest, with 2xx replies as success and the rest as errors. */
    public PendingRequest getResponseForRequest(NetworkRequest request, final NetworkRequestListener listener) {
        return getResponseForDataRequest(request, new ResponseHandler() {
            @Override
            public void onResponse(NetworkResponse response) {
                if (response.getStatusCode() / 100 == 2) {
                    listener.onSuccess(response);
                } else {
                    listener.onError(AdobeNetworkException.forResponse(response));
                }
            }

            @Override
            public void onError(AdobeNetworkException error) {
                listener.onError(error);
            }
        });
    }
}
