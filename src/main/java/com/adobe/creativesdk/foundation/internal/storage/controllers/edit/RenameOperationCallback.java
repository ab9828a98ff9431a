/*
 * Passed to EditSessionManager.startEdit by AssetEditFragment.createEditBanner to report the
 * rename session's progress and completion. Each progress value is stored in EditSessionManager
 * and posted through NotificationCenter as an AdobeAssetEditProgressChanged notification under
 * EDIT_PROGRESS_KEY. On stop, the edit-in-progress flag is cleared and the edit-completed browser
 * command is dispatched.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.InternalNotification;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.internal.storage.controllers.BrowserCommandDispatcher;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AdobeAssetViewBrowserCommandName;

import java.util.HashMap;
import java.util.Map;

class RenameOperationCallback implements EditCallback {
    final AssetEditFragment fragment;

    RenameOperationCallback(AssetEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStopped() {
        BrowserCommandDispatcher notificationDispatcher = BrowserCommandDispatcher.getInstance();
        // Clearing the flag here decides RenameCompletionCallback.onDismiss: after this runs,
        // dismissing the rename UI no longer finishes the host activity.
        EditSessionManager.setEditInProgress(false);
        notificationDispatcher.dispatch(AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_EDIT_COMPLETED);
    }

    /**
     * On cancel nothing is dispatched and the edit-in-progress flag is left as it was.
     */
    @Override
    public void onCancelled() {

    }

    @Override
    public void onProgress(double d) {
        NotificationCenter notificationCenter = NotificationCenter.getInstance();
        Map<String, Object> notificationData = new HashMap<>();
        // A fresh map is built on each call, so each posted notification keeps its own value; for
        // example, a progress of 0.25 is posted as the boxed Double 0.25.
        notificationData.put("EDIT_PROGRESS_KEY", d);
        EditSessionManager.setProgress(d);
        notificationCenter.post(new InternalNotification(AdobeInternalNotificationID.AdobeAssetEditProgressChanged, notificationData));
    }
}
