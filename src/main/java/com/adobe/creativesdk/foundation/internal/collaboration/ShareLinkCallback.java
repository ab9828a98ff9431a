/*
 * Builds a shareable link from the location header of a response and passes it to a LinkCallback.
 * Network failures pass their status code to onStatus.
 */
package com.adobe.creativesdk.foundation.internal.collaboration;

import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

import java.util.List;

class ShareLinkCallback implements NetworkResultCallback {

    final CollaborationManager manager;
    final LinkCallback listener;

    ShareLinkCallback(CollaborationManager manager, LinkCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(NetworkResponse response) {
        String url = (String) ((List) response.getHeaders().get("location")).get(0);
        // the last path segment of the location header identifies the link
        String[] tokens = url.split("/");
        // Only the last segment is kept and appended to a fixed link prefix. A location ending in
        // "/a/b/xyz" yields a link ending in "/link/xyz".
        String urlToUse = String.format("https://assets.adobe.com/link/%s", tokens[tokens.length - 1]);

        listener.onLink(urlToUse);
    }

    @Override
    public void onFailure(AdobeNetworkException exception) {
        int status = exception.getStatusCode();

        listener.onStatus(status);
    }

}
