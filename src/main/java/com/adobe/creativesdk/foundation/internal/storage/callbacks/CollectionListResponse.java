/*
 * Turns the reply to a request for the albums of one catalog into AdobePhotoCollection objects.
 * onResponse parses a 200 body's "albums" array, stamps each collection with the catalog's cloud
 * and the request URL, fills it through updateFromData with the catalog, and sends the resulting
 * list to successCallback; errors go to errorCallback instead. One status other than 200 counts as
 * success: a 404 for a Lightroom catalog that is not synced yields an empty list. onFailure maps
 * transport failures through PhotoSession's helpers.
 */
package com.adobe.creativesdk.foundation.internal.storage.callbacks;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.internal.net.PhotoRequest;
import com.adobe.creativesdk.foundation.internal.photo.util.PhotoJsonUtils;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.ResponseListener;
import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.adobe.creativesdk.foundation.internal.utils.logging.Logger;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;
import com.adobe.creativesdk.foundation.storage.AdobePhotoCatalog;
import com.adobe.creativesdk.foundation.storage.AdobePhotoCatalog.AdobePhotoCatalogType;
import com.adobe.creativesdk.foundation.storage.AdobePhotoCollection;
import com.adobe.creativesdk.foundation.storage.AdobePhotoErrorCode;
import com.adobe.creativesdk.foundation.storage.AdobePhotoException;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CollectionListResponse implements ResponseListener {
    final BitmapCallback successCallback;
    final ErrorCallback errorCallback;
    /**
     * Source of the cloud for each collection and of the type and sync state that decide how a 404
     * is treated.
     */
    final AdobePhotoCatalog catalog;
    final PhotoRequest request;
    final PhotoSession owner;

    CollectionListResponse(final PhotoSession outerObj, final AdobePhotoCatalog inCatalog, final PhotoRequest inRequest, final BitmapCallback success, final ErrorCallback err) {
        owner = outerObj;
        catalog = inCatalog;
        request = inRequest;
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
        // Shared across loop iterations, but assigned on every entry before it is read, so one
        // entry's result never carries over to the next.
        boolean success = false;
        // Stays empty unless a 200 body is parsed, and this empty list is what the unsynced
        // Lightroom 404 case hands to successCallback.
        ArrayList collections = new ArrayList();
        final int statusCode = response.getStatusCode();

        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject rootObject = null;

            try {
                final String responseString = response.getDataString();
                rootObject = PhotoJsonUtils.parseJson(responseString);
            } catch (final AdobePhotoException exception) {
                // A parse failure leaves rootObject null, so the array is skipped and this
                // exception is reported.
                photoError = exception;
            }

            if (rootObject != null) {
                try {
                    // A missing "albums" array, or an entry that is not an object, ends parsing
                    // and is reported as an unexpected response.
                    final JSONArray jsonCollections = rootObject.getJSONArray("albums");
                    for (int j = 0; j < jsonCollections.length(); j++) {
                        final JSONObject jsonObject = jsonCollections.getJSONObject(j);
                        if (jsonObject != null && (jsonObject instanceof JSONObject)) {
                            final AdobePhotoCollection collection = new AdobePhotoCollection();
                            collection.setCloud(this.catalog.getCloud());
                            // All collections of the response get the request's full URL as their
                            // base URL.
                            collection.setBaseURL(this.request.getURL().toString());

                            try {
                                // An entry that returns false or throws is logged and left out
                                // while the loop continues; for example, five albums with one
                                // rejected give a list of four.
                                success = collection.updateFromData(jsonObject, this.catalog);
                            } catch (final AdobePhotoException exception) {
                                Logger.log(Level.DEBUG, "AdobePhotoSession.listCollectionsInCatalog", exception.getMessage());
                                success = false;
                            }
                            if (success) {
                                collections.add(collection);
                            }
                        }
                    }
                } catch (final JSONException exception) {
                    photoError = new AdobePhotoException(AdobePhotoErrorCode.ADOBE_PHOTO_ERROR_UNEXPECTED_RESPONSE, null, null, exception);
                }
            }
        } else if (this.catalog.getType() == AdobePhotoCatalogType.AdobePhotoCatalogTypeLightroom
                && this.catalog.isSynced() == false && statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
            // a 404 from such a Lightroom catalog is not an error; an empty list is returned
            photoError = null;
        } else {
            // Every other status, including a 404 from a synced or non-Lightroom catalog, goes to
            // toPhotoException.
            photoError = PhotoSession.toPhotoException(owner, response);
        }

        if (photoError == null) {
            successCallback.onCompletion(collections);
        } else {
            errorCallback.onError(photoError);
        }
    }

    @Override
    public void onFailure(final AdobeNetworkException error) {
        NetworkResponse networkResponse = null;
        AdobePhotoException exception;

        // An HTTP response attached to the failure takes precedence; without one, the not-entitled
        // code gets its own error, and everything else becomes an unexpected response with the
        // error's data.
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
