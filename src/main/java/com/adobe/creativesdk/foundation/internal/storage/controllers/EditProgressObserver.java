/*
 * Observer that forwards edit-progress values from progress-changed notification events to the
 * fragment; other events, and events without the progress key, are ignored.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationEvent;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

class EditProgressObserver implements Observer {
    final AssetViewEditFragment controller;

    @Override
    public void update(Observable o, Object arg) {
        Map<?, ?> infoMap;
        NotificationEvent event = (NotificationEvent) arg;
        // The info map is fetched only after the id matches, because its assignment sits to the
        // right of the short-circuit &&.
        if (event.getId() == AdobeInternalNotificationID.AdobeAssetEditProgressChanged && (infoMap = event.getInfo()).containsKey("EDIT_PROGRESS_KEY")) {
            // The value must be a Double: 0.5 reaches setEditProgress unchanged, while a null
            // value fails on unboxing.
            double progress = ((Double) infoMap.get("EDIT_PROGRESS_KEY")).doubleValue();
            this.controller.setEditProgress(progress);
        }
    }

    EditProgressObserver(AssetViewEditFragment fragment) {
        this.controller = fragment;
    }
}
