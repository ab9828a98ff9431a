// Stand-in for the asset-browser SDK's connectivity monitor (utils, not in the first commit). It asks the
// system's ConnectivityManager and, while registered, posts AdobeNetworkStatusChangeNotification with a
// NetworkReachabilityStatus on every connectivity broadcast.
package com.adobe.creativesdk.foundation.internal.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.adobe.creativesdk.foundation.adobeinternal.net.NetworkReachabilityStatus;
import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.internal.notification.NotificationEvent;
import com.adobe.creativesdk.foundation.internal.support.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public class ConnectivityHelper {
    private static ConnectivityHelper instance;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Map<String, Object> info = new HashMap<>();
            info.put("AdobeNetworkReachabilityStatusKey", getStatus());
            NotificationCenter.getInstance().postNotification(
                    new NotificationEvent(AdobeInternalNotificationID.AdobeNetworkStatusChangeNotification, info));
        }
    };
    private Context registeredWith;

    public static synchronized ConnectivityHelper getInstance() {
        if (instance == null) {
            instance = new ConnectivityHelper();
            Context context = AppContextHolder.getInstance().getContext();
            if (context != null) {
                context.registerReceiver(instance.receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                instance.registeredWith = context;
            }
        }
        return instance;
    }

    public static ConnectivityHelper getMonitor() {
        return getInstance();
    }

    /** Stops listening for connectivity broadcasts; the next getInstance starts again. */
    public static synchronized void unregisterReceiver() {
        if (instance != null && instance.registeredWith != null) {
            instance.registeredWith.unregisterReceiver(instance.receiver);
        }
        instance = null;
    }

    public static void release() {
        unregisterReceiver();
    }

    public NetworkReachabilityStatus getStatus() {
        Context context = AppContextHolder.getInstance().getContext();
        NetworkInfo network = null;
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            network = manager != null ? manager.getActiveNetworkInfo() : null;
        }
        if (network == null || !network.isConnected()) {
            return new NetworkReachabilityStatus(NetworkReachabilityStatus.Status.AdobeNetworkNotReachable);
        }
        return new NetworkReachabilityStatus(network.getType() == ConnectivityManager.TYPE_WIFI
                ? NetworkReachabilityStatus.Status.AdobeNetworkReachableViaWiFi
                : NetworkReachabilityStatus.Status.AdobeNetworkReachableViaMobileData);
    }

    public boolean isConnected() {
        return getStatus().statusCode != NetworkReachabilityStatus.Status.AdobeNetworkNotReachable;
    }

    public boolean isOnline() {
        return isConnected();
    }
}
