/*
 * Turns the reply to a request for one page of a collection's photo assets into AdobePhotoAsset
 * objects and links to the neighbouring pages. onResponse parses a 200 body, builds prev and next
 * pages from the "links" hrefs through PhotoSession.pageFromHref, and fills each asset from the
 * "assets" array using the collection's cloud and catalog and the request URL. One of the two
 * callbacks fires per response: pageCallback with the assets and pages, or errorCallback with the
 * error. onFailure maps a transport failure to an AdobePhotoException through the same
 * PhotoSession helpers.
 */
package com.adobe.creativesdk.foundation.internal.storage.callbacks;

import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.internal.net.NetworkResponse;
import com.adobe.creativesdk.foundation.internal.net.PhotoRequest;
import com.adobe.creativesdk.foundation.internal.photo.util.PhotoJsonUtils;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.ResponseListener;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;
import com.adobe.creativesdk.foundation.storage.AdobePhotoAsset;
import com.adobe.creativesdk.foundation.storage.AdobePhotoCollection;
import com.adobe.creativesdk.foundation.storage.AdobePhotoErrorCode;
import com.adobe.creativesdk.foundation.storage.AdobePhotoException;
import com.adobe.creativesdk.foundation.storage.AdobePhotoPage;
import com.adobe.creativesdk.foundation.storage.PhotoAssetPageCallback;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance serves one request, and its collection and request fields supply the context that
 * every parsed asset is stamped with.
 */
class AssetPageResponse implements ResponseListener {
    final PhotoAssetPageCallback pageCallback;
    final ErrorCallback errorCallback;
    final PhotoRequest request;
    final AdobePhotoCollection collection;
    /**
     * Passed to PhotoSession's static helpers, which turn hrefs into pages and error responses
     * into exceptions.
     */
    final PhotoSession owner;

    AssetPageResponse(final PhotoSession outerObj, final AdobePhotoCollection inCollection, final PhotoRequest inRequest, final PhotoAssetPageCallback pageCB, final ErrorCallback err) {
        owner = outerObj;
        collection = inCollection;
        request = inRequest;
        pageCallback = pageCB;
        errorCallback = err;
    }

    @Override
    public void onProgress(final double progress) {
        /* not implemented */
    }

    @Override
    public void onResponse(final NetworkResponse response) {
        // Typed as AdobeCSDKException rather than AdobePhotoException because pageFromHref and
        // updateFromData can throw the wider type; any non-null value here makes errorCallback
        // fire instead of pageCallback.
        AdobeCSDKException photoError = null;
        final int statusCode = response.getStatusCode();
        JSONArray jsonAssets;
        // Both pages stay null when the body has no matching link, so the callback receives null
        // for a missing neighbour.
        AdobePhotoPage nextPage = null;
        AdobePhotoPage prevPage = null;
        final ArrayList assets = new ArrayList();

        // Only 200 is parsed; every other status, including other 2xx codes, goes to
        // toPhotoException.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject rootObject = null;

            try {
                final String responseString = response.getDataString();
                rootObject = PhotoJsonUtils.parseJson(responseString);
            } catch (final AdobePhotoException exception) {
                photoError = exception;
            }

            if (rootObject != null) {
                // A JSONException stops parsing and is reported through the error callback as an
                // unexpected response.
                try {
                    if (rootObject.has("links")) {
                        final JSONObject links = rootObject.getJSONObject("links");
                        if (links != null) {
                            // A "prev" entry that is present but not a JSON object makes
                            // getJSONObject throw JSONException, which ends parsing as an
                            // unexpected response.
                            if (links.has("prev") && links.getJSONObject("prev") != null && links.getJSONObject("prev").has("href")) {
                                prevPage = PhotoSession.pageFromHref(owner, links.getJSONObject("prev").getString("href"));
                            }
                            if (links.has("next") && links.getJSONObject("next") != null && links.getJSONObject("next").has("href")) {
                                nextPage = PhotoSession.pageFromHref(owner, links.getJSONObject("next").getString("href"));
                            }
                        }
                    }

                    if (rootObject.has("assets")) {
                        jsonAssets = rootObject.getJSONArray("assets");
                        if (jsonAssets != null) {
                            // Assets are added in array order; for example, with three entries
                            // where the second fails updateFromData, the callback gets the first
                            // and third.
                            for (int j = 0; j < jsonAssets.length(); j++) {
                                final JSONObject jsonAsset = jsonAssets.getJSONObject(j);
                                if (jsonAsset != null) {
                                    final AdobePhotoAsset asset = new AdobePhotoAsset();
                                    asset.setCloud(AssetPageResponse.this.collection.getCloud());
                                    // Every asset of the page gets the request's full URL as its
                                    // base URL.
                                    asset.setBaseURL(AssetPageResponse.this.request.getURL().toString());
                                    // A false result drops the entry without raising an error,
                                    // while an exception thrown from it aborts the whole page.
                                    if (asset.updateFromData(jsonAsset, AssetPageResponse.this.collection.getCatalog())) {
                                        assets.add(asset);
                                    }
                                }
                            }
                        }
                    }
                } catch (final AdobeCSDKException exception) {
                    photoError = exception;
                } catch (final JSONException exception) {
                    photoError = new AdobePhotoException(AdobePhotoErrorCode.ADOBE_PHOTO_ERROR_UNEXPECTED_RESPONSE, null, null, exception);
                }
            }
        } else {
            photoError = PhotoSession.toPhotoException(owner, response);
        }

        if (photoError == null) {
            pageCallback.onCompletion(assets, prevPage, nextPage);
        } else {
            errorCallback.onError(photoError);
        }
    }

    @Override
    public void onFailure(final AdobeNetworkException error) {
        NetworkResponse networkResponse = null;
        AdobePhotoException exception;

        // Each failure yields one AdobePhotoException: an attached HTTP response wins, then the
        // not-entitled code, and anything else becomes an unexpected response carrying the error's
        // data.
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
