/*
 * Receives thumbnail bytes for one row and clears that row's asset id from the controller's
 * pendingThumbnails on completion, error or data. Bytes are handed to a
 * DecodeImageInBackgroundTask built with this callback. An error reports a null bitmap, marked not
 * cached, to the BitmapCallback at once.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.storage.AssetCallback;

class ThumbnailLoadCallback implements AssetCallback<byte[], AdobeCSDKException> {

    final BitmapCallback callback;
    final AssetItem item;
    final BaseController controller;

    ThumbnailLoadCallback(BaseController controller, AssetItem item, BitmapCallback callback) {
        this.controller = controller;
        this.item = item;
        this.callback = callback;
    }

    /**
     * Progress is ignored.
     */
    @Override
    public void onProgress(double v) {

    }

    @Override
    public void onComplete() {
        this.controller.pendingThumbnails.remove(this.item.assetId);
    }

    @Override
    public void onError(AdobeCSDKException e) {
        this.controller.pendingThumbnails.remove(this.item.assetId);
        this.callback.onBitmapReady(this.item, null, false);
    }

    @Override
    public void onBytesReceived(byte[] bytes) {
        this.controller.pendingThumbnails.remove(this.item.assetId);
        new DecodeImageInBackgroundTask(this).execute(new byte[][]{bytes});
    }
}
