/*
 * Relays a photo collection data source's load callbacks to PhotoCollectionFragment. Completion
 * and cancel report the data source's current count, and reset asks for an empty reload. Full and
 * partial errors both end loading, and only HTTP status 600 shows the offline view.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.internal.storage.AssetLoadListener;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.storage.AdobePhotoException;

class PhotoCollectionListener implements AssetLoadListener {
    final PhotoCollectionFragment owner;

    PhotoCollectionListener(PhotoCollectionFragment owner) {
        this.owner = owner;
    }

    private void handleError(AdobeCSDKException e) {
        owner.onLoadComplete();

        if (e instanceof AdobePhotoException) {
            AdobePhotoException photoException = (AdobePhotoException) e;
            // Comparing through Integer.valueOf(600).equals means a missing key or any other value
            // just fails to match, so statuses such as 401 or 404 are ignored here.
            if (photoException.getData() != null
                    && Integer.valueOf(600).equals(photoException.getData().get("AdobeNetworkHTTPStatus"))) {
                owner.showOffline();
            }
        }
    }

    @Override
    public void onStart() {
        owner.handleDetach();
    }

    @Override
    public void onError(AdobeCSDKException e) {
        handleError(e);
    }

    @Override
    public void onComplete() {
        owner.onItemsLoaded(owner.dataSource.getCount(), null, null);
    }

    @Override
    public void onPartialError(AdobeCSDKException e) {
        handleError(e);
    }

    @Override
    public void onReset() {
        owner.onEmptyReload();
    }

    @Override
    public void onCancel() {
        // A cancelled load reports what arrived so far, with the data source's current count.
        onComplete();
    }
}
