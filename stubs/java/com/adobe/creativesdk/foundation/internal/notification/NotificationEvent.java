// Stand-in for the asset-browser SDK's notification (notification layer, not in the first commit): an id
// and its data map (getInfo and getData are the same map).
package com.adobe.creativesdk.foundation.internal.notification;

import java.util.Map;

public class NotificationEvent {
    private final AdobeInternalNotificationID id;
    private final Map info;

    public NotificationEvent(AdobeInternalNotificationID id, Map info) {
        this.id = id;
        this.info = info;
    }

    public AdobeInternalNotificationID getId() {
        return id;
    }

    public Map getInfo() {
        return info;
    }

    public Map getData() {
        return info;
    }
}
