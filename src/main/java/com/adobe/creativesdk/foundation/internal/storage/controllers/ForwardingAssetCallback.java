/*
 * Wraps the caller's callback for multi-page rendition fetches and passes every progress, byte,
 * error and completion event to it unchanged.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.storage.AdobeAssetException;
import com.adobe.creativesdk.foundation.storage.AssetCallback;

class ForwardingAssetCallback implements AssetCallback<byte[], AdobeAssetException> {

    /**
     * Must be non-null, since every event is passed to it without a check.
     */
    final AssetCallback callback;
    final AssetBrowseController controller;

    ForwardingAssetCallback(AssetBrowseController  controller, AssetCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        this.callback.onComplete();
    }

    @Override
    public void onProgress(double v) {
        this.callback.onProgress(v);
    }

    @Override
    public void onError(AdobeAssetException e) {
        this.callback.onError(e);
    }

    @Override
    public void onBytesReceived(byte[] bytes) {
        this.callback.onBytesReceived(bytes);
    }
}
