/*
 * Delivers the newly created folder to its dialog, or parks it as a pending result while the
 * dialog is stopped so onStart can finish the dialog later.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.upload;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.storage.Collection2;

class CreateFolderSuccessCallback implements BitmapCallback
{
    final CreateFolderDialog dialog;

    CreateFolderSuccessCallback(CreateFolderDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onFolderCreated(Collection2 folder)
    {
        // Keep the result until the dialog is started again.
        if (this.dialog.stopped)
        {
            // This replaces any parked error, so onStart sees the success.
            this.dialog.pendingResult = new PendingCreateResult(this.dialog);
            this.dialog.pendingResult.folder = folder;
            return;
        }

        this.dialog.onFolderCreated(folder);
    }

    @Override
    public void onSuccess(Object data) {
        // Success data is cast to Collection2.
        this.onFolderCreated((Collection2) data);
    }
}
