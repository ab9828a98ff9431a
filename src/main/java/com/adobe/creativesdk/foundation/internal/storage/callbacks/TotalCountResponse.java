/*
 * Reads a total count from the reply to a counting request and reports it as an Integer. A 200
 * body is parsed and its "total_count" value is read with getInt. The result, or an
 * AdobePhotoException for a parse failure or a non-200 status, goes to one of the two callbacks.
 * onFailure maps transport failures through PhotoSession's helpers.
 */
package com.adobe.creativesdk.foundation.internal.storage.callbacks;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.internal.photo.util.PhotoJsonUtils;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.ResponseListener;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;
import com.adobe.creativesdk.foundation.storage.AdobePhotoErrorCode;
import com.adobe.creativesdk.foundation.storage.AdobePhotoException;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

class TotalCountResponse implements ResponseListener {
    final BitmapCallback successCallback;
    final ErrorCallback errorCallback;
    final PhotoSession owner;

    TotalCountResponse(final PhotoSession outerObj, final BitmapCallback success, final ErrorCallback err) {
        owner = outerObj;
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
        // Stays null unless total_count is read, so a 200 body without that field, or with a value
        // getInt cannot convert, reaches successCallback as null rather than as an error.
        Integer totalCount = null;

        if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
            JSONObject jsonObject = null;

            try {
                final String responseStr = response.getDataString();
                jsonObject = PhotoJsonUtils.parseJson(responseStr);
            } catch (final AdobePhotoException exception) {
                photoError = exception;
            }

            if (jsonObject != null) {
                try {
                    // getInt accepts a number or a numeric string; for example, {"total_count":
                    // 42} gives 42.
                    final int totalCountInt = jsonObject.getInt("total_count");
                    totalCount = new Integer(totalCountInt);
                } catch (final JSONException jsonError) {

                }
            }
        } else {
            // Non-200 statuses skip parsing entirely and go to toPhotoException.
            photoError = PhotoSession.toPhotoException(owner, response);
        }

        if (photoError == null) {
            successCallback.onCompletion(totalCount);
        } else {
            errorCallback.onError(photoError);
        }
    }

    @Override
    public void onFailure(final AdobeNetworkException error) {
        NetworkResponse networkResponse = null;
        AdobePhotoException exception;

        // Precedence is an attached HTTP response first, then the not-entitled code, then an
        // unexpected-response error with the error's data.
        networkResponse = PhotoSession.getNetworkResponse(owner, error);
        if (networkResponse != null) {
            exception = PhotoSession.toPhotoException(owner, networkResponse);
        } else if (error.getErrorCode() == AdobeNetworkException.AdobeNetworkErrorCode.AdobeNetworkErrorNotEntitledToService) {
            exception = new AdobePhotoException(AdobePhotoErrorCode.ADOBE_PHOTO_ERROR_NOT_ENTITLED_TO_SERVICE, error.getData(), null);
        } else {
            exception = new AdobePhotoException(AdobePhotoErrorCode.ADOBE_PHOTO_ERROR_UNEXPECTED_RESPONSE, error.getData(), null);
        }
        errorCallback.onError(exception);
    }
}
