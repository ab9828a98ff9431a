/*
 * Drives repeated status checks after an accepted reply. poll resolves the status URL once,
 * schedule posts a delayed GET on the main thread, and onResponse either schedules again or ends
 * with one call to the listener.
 */
package com.adobe.creativesdk.foundation.internal.storage.model.transfer;

import android.os.Handler;
import android.os.Looper;

import com.adobe.creativesdk.foundation.internal.net.NetworkRequest;
import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.internal.net.ResponseHandler;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Follows a 202 Accepted reply: the "location" header names the status resource, which is asked every
 * interval seconds until it answers 200 (success) or anything other than 202 (unexpected).
 */
class PollingRequest implements ResponseHandler {
    private final long intervalSeconds;
    private final StorageSession session;
    private final NetworkResultListener listener;
    /**
     * Bound to the main looper, so every delayed status request is issued from the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set once by poll and reused by every later schedule.
     */
    private URL statusUrl;

    PollingRequest(long intervalSeconds, StorageSession session, NetworkResultListener listener) {
        this.intervalSeconds = intervalSeconds;
        this.session = session;
        this.listener = listener;
    }

    void poll(NetworkResponse accepted) {
        List location = accepted.getHeaders().get("location");
        if (location == null || location.isEmpty()) {
            listener.onUnexpectedResponse(accepted);
            return;
        }
        try {
            statusUrl = new URL(accepted.getURL(), (String) location.get(0));
        } catch (MalformedURLException e) {
            listener.onUnexpectedResponse(accepted);
            return;
        }
        schedule();
    }

    private void schedule() {
        // The delay is in milliseconds, so intervalSeconds 2 waits 2000 ms before each request.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                session.getService().getResponseForDataRequest(new NetworkRequest(statusUrl, "GET"), PollingRequest.this);
            }
        }, intervalSeconds * 1000);
    }

    @Override
    public void onResponse(NetworkResponse response) {
        // Only 202 keeps polling; 200 ends with success, and any other status, other 2xx included,
        // ends as unexpected.
        if (response.getStatusCode() == 202) {
            schedule();
        } else if (response.getStatusCode() == 200) {
            listener.onSuccess(response);
        } else {
            listener.onUnexpectedResponse(response);
        }
    }

    @Override
    public void onError(AdobeNetworkException error) {
        listener.onFailure(error);
    }
}
