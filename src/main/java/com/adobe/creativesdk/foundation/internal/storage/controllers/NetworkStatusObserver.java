/*
 * Reads the reachability status from the notification's info map, then calls the fragment's static
 * online or offline setter.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.adobeinternal.net.NetworkReachabilityStatus;
import com.adobe.creativesdk.foundation.internal.notification.NotificationEvent;

import java.util.Observable;
import java.util.Observer;

/**
 * Switches the fragment between its online and offline states as reachability changes; coming
 * back online also reloads.
 */
class NetworkStatusObserver implements Observer {
    final AbstractAssetBrowserFragment owner;

    NetworkStatusObserver(AbstractAssetBrowserFragment owner) {
        this.owner = owner;
    }

    @Override
    public void update(Observable observable, Object data) {
        // The data is expected to be a notification event whose info map holds the status under
        // this key.
        NotificationEvent event = (NotificationEvent) data;
        NetworkReachabilityStatus status = (NetworkReachabilityStatus) event.getInfo().get("AdobeNetworkReachabilityStatusKey");
        switch (status.statusCode) {
            case AdobeNetworkReachableViaWiFi:
            case AdobeNetworkReachableViaMobileData:
                AbstractAssetBrowserFragment.callSetOnlineState(this.owner, true);
                break;
            // Any status other than WiFi or mobile data, including any unknown one, counts as
            // offline.
            default:
                AbstractAssetBrowserFragment.callSetOfflineState(this.owner, true);
                break;
        }
    }
}
