/*
 * Sends a folder-creation error to its dialog straight away, or, while the dialog is stopped,
 * parks it as a pending result for onStart to show.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.upload;

import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;

class CreateFolderErrorCallback implements com.adobe.creativesdk.foundation.ErrorCallback
{
    final CreateFolderDialog dialog;

    CreateFolderErrorCallback(CreateFolderDialog dialog) {
        this.dialog = dialog;
    }

    public void onError(AdobeCSDKException error) {
        // Keep the error until the dialog is started again.
        if (this.dialog.stopped)
        {
            // A new pending result replaces any earlier one, so only the latest outcome is kept.
            this.dialog.pendingResult = new PendingCreateResult(this.dialog);
            this.dialog.pendingResult.error = error;
            return;
        }

        this.dialog.onCreateFailed(error);
    }

    @Override
    public void onFailure(Object data) {
        // Failure payloads are cast to AdobeCSDKException.
        this.onError((AdobeCSDKException) data);
    }
}
