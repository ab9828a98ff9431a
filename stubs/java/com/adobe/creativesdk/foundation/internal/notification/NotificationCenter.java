// Stand-in for the asset-browser SDK's notification center (notification layer, not in the first
// commit): one Observable per notification id; posting hands the event to that id's observers at once, on
// the posting thread. getDefault and getInstance are the same center, post and postNotification the same call.
package com.adobe.creativesdk.foundation.internal.notification;

import java.util.EnumMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class NotificationCenter {
    private static final NotificationCenter instance = new NotificationCenter();

    private final Map<AdobeInternalNotificationID, Channel> channels = new EnumMap<>(AdobeInternalNotificationID.class);

    private static class Channel extends Observable {
        void send(Object event) {
            setChanged();
            notifyObservers(event);
        }
    }

    public static NotificationCenter getDefault() {
        return instance;
    }

    public static NotificationCenter getInstance() {
        return instance;
    }

    private synchronized Channel channel(AdobeInternalNotificationID id) {
        Channel channel = channels.get(id);
        if (channel == null) {
            channel = new Channel();
            channels.put(id, channel);
        }
        return channel;
    }

    public void addObserver(AdobeInternalNotificationID id, Observer observer) {
        channel(id).addObserver(observer);
    }

    public void removeObserver(AdobeInternalNotificationID id, Observer observer) {
        channel(id).deleteObserver(observer);
    }

    public void postNotification(NotificationEvent event) {
        channel(event.getId()).send(event);
    }

    public void post(NotificationEvent event) {
        postNotification(event);
    }
}
