/*
 * Timer task that polls a NetworkService after the connection was lost. A reachable service stops
 * both the task and its timer. The first unreachable check calls reconnect. The next unreachable
 * check posts a storage-disconnected notification and stops polling.
 */
package com.adobe.creativesdk.foundation.internal.collaboration;

import com.adobe.creativesdk.foundation.internal.net.NetworkService;
import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.internal.notification.NotificationEvent;

import java.util.Timer;
import java.util.TimerTask;

class ConnectionCheckTask extends TimerTask {
    final StorageSessionManager owner;
    final NetworkService connection;
            final Timer timer;
    /**
     * Set after the first failed check, so reconnect is tried at most once per task.
     */
    boolean notified = false;

    ConnectionCheckTask(StorageSessionManager owner, NetworkService connection, Timer timer) {
        this.owner = owner;
        this.connection = connection;
        this.timer = timer;
    }

    @Override
    public void run() {
        boolean isReachable = connection.isConnected();

        if (isReachable)
        {
            this.cancel(); // stop asking if we are connected again
            // Cancelling only the task would leave the timer thread alive, and Timer.cancel ends
            // that thread.
            timer.cancel(); // stop asking if we are connected again
        }
        else //If we get 2 failed attempts, that means we are not reachable and we should notify
        {
            if(notified == false){
                connection.reconnect();
                notified = true;
            }
            else{
                NotificationEvent event = new NotificationEvent(AdobeInternalNotificationID.AdobeStorageServiceDisconnectedNotification, null);
                NotificationCenter.getInstance().postNotification(event);
                this.cancel();
                timer.cancel();
            }
        }
    }
}
