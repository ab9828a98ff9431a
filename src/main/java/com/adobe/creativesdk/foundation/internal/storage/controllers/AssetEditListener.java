/*
 * Bridges the edit dialog's callbacks to the fragment that opened it. Only a stop is acted on: it
 * becomes an edit-completed command with no payload, and progress and cancellation are ignored.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AdobeAssetViewBrowserCommandName;
import com.adobe.creativesdk.foundation.internal.storage.controllers.edit.EditCallback;

class AssetEditListener implements EditCallback {

    final AssetViewEditFragment fragment;

    AssetEditListener(AssetViewEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStopped() {
        fragment.dispatchCommand(
                AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_EDIT_COMPLETED, null);
    }

    @Override
    public void onProgress(final double progress) {
    }

    @Override
    public void onCancelled() {

    }
}
