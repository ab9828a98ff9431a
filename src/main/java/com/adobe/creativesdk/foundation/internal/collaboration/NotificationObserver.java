/*
 * Keeps the manager's NetworkService in step with login state, based on posted notification
 * events. On either login notification it installs the current access token, resumes the service
 * and tells the storage session manager. On logout it cancels requests, reconnects, clears the
 * token and drops the session manager's collaboration manager.
 */
package com.adobe.creativesdk.foundation.internal.collaboration;

import com.adobe.creativesdk.foundation.internal.auth.AuthSession;
import com.adobe.creativesdk.foundation.internal.net.NetworkService;
import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationEvent;

import java.util.Observable;
import java.util.Observer;

class NotificationObserver implements Observer {

    final CollaborationManager manager;

    NotificationObserver(CollaborationManager manager) {
        this.manager = manager;
    }

    @Override
    public void update(Observable observable, Object o) {
        // Every observed argument must be a NotificationEvent, or the cast throws
        // ClassCastException.
        NotificationEvent event = (NotificationEvent)o;
        if ((event.getId() == AdobeInternalNotificationID.AdobeAuthLoginNotification) || (event.getId() == AdobeInternalNotificationID.AdobeAuthLoginExternalNotification)) {
            AuthSession auth = AuthSession.getInstance();

            NetworkService networkHandle = manager.getNetworkService();
            networkHandle.setAccessToken(auth.getAccessToken());
            networkHandle.setSuspended(false);
            StorageSessionManager.getInstance().onAuthenticated();
        }else if(event.getId() == AdobeInternalNotificationID.AdobeAuthLogoutNotification){
            NetworkService networkHandle = manager.getNetworkService();
            networkHandle.cancelRequests();
            networkHandle.reconnect();
            networkHandle.setAccessToken(null);
            StorageSessionManager.getInstance().clearManager();
        }
    }
}
