package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.internal.storage.AssetLoadListener;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.storage.AdobePhotoException;

class PhotoCollectionListener implements AssetLoadListener {
    final PhotoCollectionFragment owner;

    PhotoCollectionListener(PhotoCollectionFragment owner) {
        this.owner = owner;
    }

    /**
     * The loading state always ends first. Only a photo exception whose data carries status 600
     * shows the network error; other failures show nothing more.
     */
    private void handleError(AdobeCSDKException e) {
        owner.onLoadComplete();

        if (e instanceof AdobePhotoException) {
            AdobePhotoException photoException = (AdobePhotoException) e;
            if (photoException.getData() != null
                    && Integer.valueOf(600).equals(photoException.getData().get("AdobeNetworkHTTPStatus"))) {
                owner.showNetworkError();
            }
        }
    }

    @Override
    public void onRequestStarted() {
        owner.handleDetach();
    }

    @Override
    public void onLoadFailed(AdobeCSDKException e) {
        handleError(e);
    }

    @Override
    public void onItemsLoaded() {
        owner.onDataLoaded(owner.dataSource.getCount(), null, null);
    }

    @Override
    public void onRefreshFailed(AdobeCSDKException e) {
        handleError(e);
    }

    @Override
    public void onRequestCompleted() {
        owner.onEmptyReload();
    }

    @Override
    public void onLastPageLoaded() {
        // The last page is reported like any other batch, with the data source's current count.
        onItemsLoaded();
    }
}
