/*
 * Observer that passes the unread count from a notification event's info map to the fragment.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.internal.notification.NotificationEvent;

import java.util.Observable;
import java.util.Observer;

class UnreadCountObserver
        implements Observer {
    final AssetViewEditFragment controller;

    UnreadCountObserver(AssetViewEditFragment fragment) {
        this.controller = fragment;
    }

    public void update(Observable observable, Object data) {
        // The event must carry an Integer under "unreadCount"; a value of any other type fails the
        // cast.
        this.controller.updateUnreadCount(((Integer) ((NotificationEvent) data).getInfo().get("unreadCount")));
    }
}
