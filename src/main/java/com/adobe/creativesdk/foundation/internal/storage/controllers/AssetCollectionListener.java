/*
 * Receives the photo catalog data source's callbacks and turns them into calls on the owning
 * AssetCollectionFragment. Updates report the data source's current count, and start, reset and
 * finish drive the fragment's loading state. Errors, failures and warnings all go through
 * handleError, which reads an HTTP status from the exception's data map.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.internal.storage.PhotoCatalogListener;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.storage.AdobePhotoCatalog;
import com.adobe.creativesdk.foundation.storage.AdobePhotoException;

class AssetCollectionListener implements PhotoCatalogListener {
    final AssetCollectionFragment owner;

    AssetCollectionListener(AssetCollectionFragment owner) {
        this.owner = owner;
    }

    /**
     * Loading always ends first. A status of 401 or 404 reports an access error only when
     * reportAccessErrors is set. 600 shows the network error, and any other or missing status is
     * ignored. Warnings pass false, so they never raise the access error.
     */
    private void handleError(AdobeCSDKException e, boolean reportAccessErrors) {
        owner.onLoadComplete();
        AdobePhotoException photoException = e instanceof AdobePhotoException ? (AdobePhotoException) e : null;
        // Stays 0 when the exception is not an AdobePhotoException, has no data map or lacks the
        // status key, and 0 falls to the default case.
        int errorCode = 0;
        if (photoException != null && photoException.getData() != null) {
            // The stored value is cast to Integer; a stored 404, for example, gives errorCode 404
            // and, with reportAccessErrors true, the empty result view.
            errorCode = photoException.getData().containsKey("AdobeNetworkHTTPStatus") ? ((Integer) photoException.getData().get("AdobeNetworkHTTPStatus")).intValue() : 0;
        }

        if (e instanceof AdobePhotoException) {
            switch (errorCode) {
                case 401:
                case 404:
                    if(reportAccessErrors){
                        owner.onEmptyResult();
                    }
                    break;
                case 600:
                    owner.showOffline();
                    break;
                default:
                    // nothing
            }
        }
    }

    @Override
    public void onCatalogLoaded(AdobePhotoCatalog catalog) {
    }

    @Override
    public void onUpdate() {
        // The count is read from the fragment's data source at call time; the two null arguments
        // pass no further detail.
        owner.onItemsLoaded(owner.dataSource.getCount(), null, null);
    }

    @Override
    public void onError(AdobeCSDKException error) {
        handleError(error, true);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onStart() {
        owner.handleDetach();
    }

    @Override
    public void onReset() {
        // Unlike PhotoCollectionListener, a reset here starts the refresh state, and the empty
        // reload comes only from onFinish.
        owner.onRefreshStart();
    }

    @Override
    public void onFailure(AdobeCSDKException e) {
        handleError(e, true);
    }

    @Override
    public void onWarning(AdobeCSDKException e) {
        handleError(e, false);
    }

    @Override
    public void onFinish() {
        owner.onEmptyReload();
    }
}
