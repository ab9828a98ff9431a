/*
 * Handles the reply to a rendition download for one photo asset. A 200 response is logged with the
 * asset's GUID, and its raw body bytes go to successCallback without parsing. Any other status, or
 * a transport failure, becomes an AdobePhotoException for errorCallback, built through
 * PhotoSession's helpers.
 */
package com.adobe.creativesdk.foundation.internal.storage.callbacks;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.ResponseListener;
import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.adobe.creativesdk.foundation.internal.utils.logging.Logger;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;
import com.adobe.creativesdk.foundation.storage.AdobePhotoAsset;
import com.adobe.creativesdk.foundation.storage.AdobePhotoErrorCode;
import com.adobe.creativesdk.foundation.storage.AdobePhotoException;

import java.net.HttpURLConnection;

class RenditionResponse implements ResponseListener {
    final BitmapCallback successCallback;
    final ErrorCallback errorCallback;
    /**
     * Used only to put the asset's GUID into the log line.
     */
    final AdobePhotoAsset asset;
    final PhotoSession owner;

    RenditionResponse(final PhotoSession outerObj, final AdobePhotoAsset inAsset, final BitmapCallback success, final ErrorCallback err) {
        owner = outerObj;
        asset = inAsset;
        successCallback = success;
        errorCallback = err;
    }

    @Override
    public void onProgress(final double progress) {
        /* not implemented */
    }

    @Override
    public void onResponse(final NetworkResponse response) {
        AdobePhotoException photoError = null;
        final int statusCode = response.getStatusCode();

        // Only 200 counts as success; other statuses, including other 2xx codes, go to
        // toPhotoException.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            Logger.log(Level.INFO, "PhotoSession:downloadRendition", String.format("Rendition retrieve for asset %s", this.asset.getGUID()));
        }
        else {
            photoError = PhotoSession.toPhotoException(owner, response);
        }

        if (photoError == null) {
            // The body is passed on exactly as getData returns it, with no decoding here.
            this.successCallback.onCompletion(response.getData());
        }
        else {
            this.errorCallback.onError(photoError);
        }
    }

    @Override
    public void onFailure(final AdobeNetworkException error) {
        NetworkResponse networkResponse = null;
        AdobePhotoException exception;

        // An HTTP response carried by the failure is converted like a non-200 reply; otherwise the
        // not-entitled code and all other codes map to their own photo error codes, with the
        // error's data attached.
        networkResponse = PhotoSession.getNetworkResponse(owner, error);
        if (networkResponse != null) {
            exception = PhotoSession.toPhotoException(owner, networkResponse);
        }
        else if (error.getErrorCode() == AdobeNetworkException.AdobeNetworkErrorCode.AdobeNetworkErrorNotEntitledToService) {
            exception = new AdobePhotoException(AdobePhotoErrorCode.ADOBE_PHOTO_ERROR_NOT_ENTITLED_TO_SERVICE, error.getData(), null);
        }
        else {
            exception = new AdobePhotoException(AdobePhotoErrorCode.ADOBE_PHOTO_ERROR_UNEXPECTED_RESPONSE, error.getData(), null);
        }
        this.errorCallback.onError(exception);
    }
}
