/*
 * Click handler that asks the fragment to show upload error details, passing the stats of the
 * upload record given at construction.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.View;

import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AdobeAssetViewBrowserCommandName;
import com.adobe.creativesdk.foundation.internal.storage.controllers.upload.AssetUploadRecord;

class UploadErrorDetailsClickListener
        implements View.OnClickListener {
    final AssetUploadRecord uploadItem;
    final AssetViewEditFragment controller;

    UploadErrorDetailsClickListener(AssetViewEditFragment fragment, AssetUploadRecord uploadRecord) {
        this.controller = fragment;
        this.uploadItem = uploadRecord;
    }

    public void onClick(View view) {
        // The stats are read at click time, so they match the record's state when the user clicks.
        this.controller.dispatchCommand(AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_UPLOAD_SHOW_ERROR_DETAILS, this.uploadItem.getStats());
    }
}
