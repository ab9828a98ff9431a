/*
 * Click listener for the notification icon view that sends the notification menu command, with no
 * data, through the fragment of the given UploadMenuHandler.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.View;

import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AdobeAssetViewBrowserCommandName;

class UploadNotificationClickListener implements View.OnClickListener {
    final UploadMenuHandler handler;

    UploadNotificationClickListener(UploadMenuHandler controller) {
        this.handler = controller;
    }

    @Override
    public void onClick(View v) {
        this.handler.controller.dispatchCommand(AdobeAssetViewBrowserCommandName.ACTION_MENU_NOTIFICATION, null);
    }
}
