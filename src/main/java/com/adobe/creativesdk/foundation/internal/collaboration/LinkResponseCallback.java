/*
 * Reports the location header of a response to a LocationListener. A network error is reported
 * through onFailure, with the exception dropped.
 */
package com.adobe.creativesdk.foundation.internal.collaboration;

import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.internal.sharing.LocationListener;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

import java.util.List;

class LinkResponseCallback implements NetworkResultCallback {

    final CollaborationManager manager;
    final LocationListener listener;

    LinkResponseCallback(CollaborationManager manager, LocationListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(NetworkResponse response) {
        String url = "";

        try {
            // Takes the first value of the location header list. A missing header, an empty list
            // or a non-string value throws and is swallowed, which leaves url empty.
            url = (String) ((List) response.getHeaders().get("location")).get(0);
        } catch (Exception e) {
            // without a location header an empty URL is reported
        }

        listener.onLocation(url);
    }

    @Override
    public void onFailure(AdobeNetworkException exception) {
        listener.onFailure();
    }


}
