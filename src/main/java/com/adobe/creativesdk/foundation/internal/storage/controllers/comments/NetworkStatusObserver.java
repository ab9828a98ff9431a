/*
 * Maps network-status notifications onto the comments screen. It reads the reachability status
 * stored under "AdobeNetworkReachabilityStatusKey" in the event. Wi-Fi or mobile-data reachability
 * triggers showComments and a reload.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import java.util.Observable;
import java.util.Observer;

import com.adobe.creativesdk.foundation.adobeinternal.net.NetworkReachabilityStatus;
import com.adobe.creativesdk.foundation.internal.notification.NotificationEvent;

class NetworkStatusObserver implements Observer
{
    final CommentsFragment fragment;

    NetworkStatusObserver(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void update(Observable observable, Object obj) {
        NotificationEvent evt = (NotificationEvent)obj;
        NetworkReachabilityStatus status = (NetworkReachabilityStatus) evt.getInfo().get("AdobeNetworkReachabilityStatusKey");
        switch(status.statusCode) {
            case AdobeNetworkReachableViaWiFi:
            case AdobeNetworkReachableViaMobileData: {
                fragment.showComments();
                break;
            }
            // Every other status code counts as offline and shows the no-network state.
            default: {
                fragment.showNoNetwork();
                break;
            }
        }
    }
}
