/*
 * Observer that narrows upload-session notifications to those for the fragment's current
 * collection and forwards started, complete and cancelled events, with the session's upload
 * record, to the matching fragment callbacks. Other event ids for the same collection are ignored.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationEvent;
import com.adobe.creativesdk.foundation.internal.storage.controllers.upload.AssetUploadRecord;
import com.adobe.creativesdk.foundation.internal.storage.controllers.upload.UploadSessionManager;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

class UploadSessionObserver
        implements Observer {
    final AssetViewEditFragment controller;

    UploadSessionObserver(AssetViewEditFragment fragment) {
        this.controller = fragment;
    }

    public void update(Observable observable, Object data) {
        NotificationEvent event = (NotificationEvent) data;
        Map info = event.getInfo();
        // The record is read under the session key before the id is checked, so every event
        // reaching this observer needs an info map.
        AssetUploadRecord uploadRecord = (AssetUploadRecord) info.get(UploadSessionManager.sessionKey);
        // only react to sessions that upload into the collection shown here
        if (UploadSessionManager.getInstance().isSameAsset(uploadRecord, this.controller.getCollection())) {
            if (event.getId() == AdobeInternalNotificationID.AdobeCCFilesUploadSessionStarted) {
                this.controller.startUploadTask(uploadRecord);
            } else if (event.getId() == AdobeInternalNotificationID.AdobeCCFilesUploadSessionComplete) {
                this.controller.onUploadComplete(uploadRecord);
            } else if (event.getId() == AdobeInternalNotificationID.AdobeCCFilesUploadSessionCancelled) {
                this.controller.onUploadCancelled(uploadRecord);
            }
        }
    }
}
