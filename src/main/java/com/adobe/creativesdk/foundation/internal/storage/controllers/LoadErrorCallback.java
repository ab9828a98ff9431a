/*
 * Turns a failed element fetch into an AdobeAssetException that carries the unexpected-response
 * code and the original error's data, then passes it to the loader's listener.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.storage.AdobeAssetErrorCode;
import com.adobe.creativesdk.foundation.storage.AdobeAssetException;

class LoadErrorCallback implements ErrorCallback {
    final CollectionsLoader loader;

    LoadErrorCallback(CollectionsLoader l) {
        this.loader = l;
    }

    public void onError(AdobeCSDKException ex) {
        // Nothing happens once unload has cleared the listener.
        if (loader.listener != null) {
            AdobeAssetException assetException;
            assetException = new AdobeAssetException(AdobeAssetErrorCode.AdobeAssetErrorUnexpectedResponse, ex.getData());
            loader.listener.onLoadError(assetException);
        }
    }

    @Override
    public void onFailure(Object data) {
        // The failure object is cast to AdobeCSDKException; any other type throws
        // ClassCastException.
        onError((AdobeCSDKException) data);
    }
}
