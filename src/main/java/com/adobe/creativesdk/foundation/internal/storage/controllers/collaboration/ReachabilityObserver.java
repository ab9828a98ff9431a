/*
 * Moves an InviteController between reachable and unreachable states whenever a network
 * reachability notification arrives. Only the Wi-Fi and mobile data statuses count as reachable.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration;

import com.adobe.creativesdk.foundation.adobeinternal.net.NetworkReachabilityStatus;
import com.adobe.creativesdk.foundation.internal.notification.NotificationEvent;

import java.util.Observable;
import java.util.Observer;

class ReachabilityObserver implements Observer {

    /**
     * Ref to outside class.
     */
    final InviteController controller;

    /**
     * @param controller Ref to InviteController class.
     */
    ReachabilityObserver(InviteController controller) {
        this.controller = controller;
    }

    @Override
    public void update(Observable observable, Object data) {
        // data must be a NotificationEvent whose data map holds a NetworkReachabilityStatus under
        // this key; if the entry is missing, reachable is null and the switch throws.
        NetworkReachabilityStatus reachable = (NetworkReachabilityStatus) ((NotificationEvent) data)
                .getData()
                .get("AdobeNetworkReachabilityStatusKey");
        switch (reachable.statusCode) {
            case AdobeNetworkReachableViaWiFi:
            case AdobeNetworkReachableViaMobileData:
                controller.onReachable();
                break;
            // Every other status code is treated as unreachable.
            default:
                controller.onUnreachable();
                break;
        }
    }
}
