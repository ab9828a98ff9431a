/*
 * Holder for a folder-creation outcome that arrived while its dialog was stopped; each callback
 * sets only one of folder or error.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.upload;

import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.storage.Collection2;

class PendingCreateResult
{
    final CreateFolderDialog dialog;
    public AdobeCSDKException error;
    public Collection2 folder;

    PendingCreateResult(CreateFolderDialog dialog)
    {
        super();
        this.dialog = dialog;
    }
}
