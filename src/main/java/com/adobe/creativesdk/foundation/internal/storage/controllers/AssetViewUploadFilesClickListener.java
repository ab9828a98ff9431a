/*
 * Turns a click on an upload view into an upload-files command for the fragment's current
 * collection, sent through the fragment.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.View;

import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AdobeAssetViewBrowserCommandName;

class AssetViewUploadFilesClickListener implements View.OnClickListener
{
    final AssetViewEditFragment controller;

    AssetViewUploadFilesClickListener(AssetViewEditFragment fragment)
    {
        controller = fragment;
    }

    public void onClick(View view)
    {
        // The collection is read when the click happens, so the command targets whatever
        // collection the fragment shows at that moment.
        controller.dispatchCommand(AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_UPLOAD_FILES, controller.getCollection());
    }
}
