/*
 * Handles the reply to a request that lists photo catalogs of one type, appending each catalog it
 * can read to a list supplied by the caller. onResponse parses a 200 body's "catalogs" array and
 * stamps each parsed catalog with the cloud and the session service's base URL; for the Lightroom
 * type, an empty array is replaced by a single default catalog. On success the same caller-owned
 * list is passed to successCallback; otherwise errorCallback receives one AdobePhotoException.
 * onFailure maps transport failures through PhotoSession.getNetworkResponse and toPhotoException.
 */
package com.adobe.creativesdk.foundation.internal.storage.callbacks;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.internal.photo.util.PhotoJsonUtils;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.ResponseListener;
import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.adobe.creativesdk.foundation.internal.utils.logging.Logger;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;
import com.adobe.creativesdk.foundation.storage.AdobePhotoCatalog;
import com.adobe.creativesdk.foundation.storage.AdobePhotoCatalog.AdobePhotoCatalogType;
import com.adobe.creativesdk.foundation.storage.AdobePhotoErrorCode;
import com.adobe.creativesdk.foundation.storage.AdobePhotoException;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CatalogListResponse implements ResponseListener {
    final BitmapCallback successCallback;
    final ErrorCallback errorCallback;
    final AdobePhotoCatalogType catalogType;
    /**
     * Supplied by the caller and only appended to here, so catalogs already in it stay and are
     * handed back along with the new ones.
     */
    final ArrayList catalogs;
    /**
     * Distinct from owner: this session provides the service base URL for each catalog, while
     * owner is passed to the static PhotoSession helpers.
     */
    final PhotoSession session;
    final AdobeCloud cloud;
    final PhotoSession owner;

    CatalogListResponse(final PhotoSession outerObj, final AdobePhotoCatalogType type, final AdobeCloud newCloud, final ArrayList inCatalogs, final PhotoSession inSession, final BitmapCallback success, final ErrorCallback error) {
        owner = outerObj;
        catalogType = type;
        cloud = newCloud;
        catalogs = inCatalogs;
        session = inSession;
        successCallback = success;
        errorCallback = error;
    }

    @Override
    public void onProgress(final double progress) {
        /* not implemented */
    }

    @Override
    public void onResponse(final NetworkResponse response) {
        AdobePhotoException photoError = null;
        final int statusCode = response.getStatusCode();

        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject rootObject = null;
            JSONArray jsonCatalogs;

            try {
                final String responseString = response.getDataString();
                rootObject = PhotoJsonUtils.parseJson(responseString);
            } catch (final AdobePhotoException exception) {
                photoError = exception;
            }

            if (rootObject != null) {
                try {
                    // A body without a "catalogs" array throws JSONException here; that is only
                    // logged, and the callback still reports success with the list unchanged.
                    jsonCatalogs = rootObject.getJSONArray("catalogs");

                    // no catalogs listed yet: report a default Lightroom catalog
                    if (jsonCatalogs.length() == 0 && this.catalogType == AdobePhotoCatalogType.AdobePhotoCatalogTypeLightroom) {
                        final AdobePhotoCatalog catalog = new AdobePhotoCatalog("lightroom", null, this.cloud, AdobePhotoCatalogType.AdobePhotoCatalogTypeLightroom);
                        this.catalogs.add(catalog);
                    }
                    else {

                        for (int j = 0; j < jsonCatalogs.length(); j++) {
                            final JSONObject jsonObject = jsonCatalogs.getJSONObject(j);
                            if (jsonObject != null && (jsonObject instanceof JSONObject)) {
                                final AdobePhotoCatalog catalog = new AdobePhotoCatalog(null, null, this.cloud);
                                // The base URL comes from the session's service rather than from a
                                // request URL.
                                catalog.setBaseURL(session.getService().getBaseURL().toString());
                                boolean success = false;
                                try {
                                    // A failing entry, whether it returns false or throws, is
                                    // logged and skipped so the remaining catalogs are still read;
                                    // for example, two good entries around one bad one give two
                                    // catalogs.
                                    success = catalog.updateFromData(jsonObject);
                                }
                                catch (final AdobePhotoException exception) {
                                    Logger.log(Level.DEBUG, "AdobePhotoSession.listCatalogsOfType", exception.getMessage());
                                    success = false;
                                }
                                if (success) {
                                    this.catalogs.add(catalog);
                                }
                            }
                        }
                    }
                }
                catch (final JSONException exception) {
                    // A JSONException part-way through, such as an entry that is not an object,
                    // keeps the catalogs added before it and still ends in success.
                    Logger.log(Level.DEBUG, "AdobePhotoSession.listCatalogsOfType", exception.getMessage());
                }
            }
            else if (rootObject == null && photoError == null) {
                // Reached when parsing produced no object without throwing; a parse exception is
                // reported as thrown.
                photoError = new AdobePhotoException(AdobePhotoErrorCode.ADOBE_PHOTO_ERROR_MISSING_JSON_DATA);
            }
        }
        else {
            // Any status other than 200 goes to toPhotoException, and no catalogs are added.
            photoError = PhotoSession.toPhotoException(owner, response);
        }

        if (photoError == null) {
            this.successCallback.onCompletion(this.catalogs);
        }
        else {
            this.errorCallback.onError(photoError);
        }
    }

    @Override
    public void onFailure(final AdobeNetworkException error) {
        NetworkResponse networkResponse = null;
        AdobePhotoException exception;

        // Precedence is an attached HTTP response first, then the not-entitled code, and otherwise
        // an unexpected-response error holding the error's data.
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
