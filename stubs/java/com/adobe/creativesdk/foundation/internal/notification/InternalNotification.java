// Stand-in for the asset-browser SDK's notification under its other name (notification layer, not in the
// first commit).
package com.adobe.creativesdk.foundation.internal.notification;

import java.util.Map;

public class InternalNotification extends NotificationEvent {
    public InternalNotification(AdobeInternalNotificationID id, Map info) {
        super(id, info);
    }
}
