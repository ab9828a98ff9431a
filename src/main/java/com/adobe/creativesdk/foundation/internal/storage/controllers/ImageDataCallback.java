/*
 * Turns the single result of a queued upload-item load into AssetCallback events: bytes go to
 * onBytesReceived and a null result goes to onError.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.CompletionCallback;
import com.adobe.creativesdk.foundation.storage.AdobeAssetErrorCode;
import com.adobe.creativesdk.foundation.storage.AdobeAssetException;
import com.adobe.creativesdk.foundation.storage.AssetCallback;

class ImageDataCallback implements CompletionCallback<byte[]> {

    final AssetCallback callback;
    final AssetBrowseController controller;

    ImageDataCallback(AssetBrowseController controller, AssetCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }
    @Override
    public void onCompletion(byte[] bytes) {
        // A null result is reported with the unsupported-media error code; this class never calls
        // onComplete or onProgress.
        if (bytes != null) {
            this.callback.onBytesReceived(bytes);
        } else {
            AdobeAssetException assetException = new AdobeAssetException(AdobeAssetErrorCode.AdobeAssetErrorUnsupportedMedia);
            this.callback.onError(assetException);
        }
    }
}
