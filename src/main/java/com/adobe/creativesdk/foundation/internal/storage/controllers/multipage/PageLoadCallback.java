/*
 * Relays the outcome of one page's image download to the owning adapter's controller, passing
 * along the image view controller, rendition size and page index it was built with. Success hands
 * over the raw bytes; cancellation, error and failure all hand null instead, so loadPage is
 * reached for each of these outcomes.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import com.adobe.creativesdk.foundation.internal.storage.controllers.AssetImageViewController;
import com.adobe.creativesdk.foundation.storage.AdobeAssetException;
import com.adobe.creativesdk.foundation.storage.AdobeRenditionSize;
import com.adobe.creativesdk.foundation.storage.AssetCallback;

class PageLoadCallback implements AssetCallback
{
    final MultiPagePagerAdapter owner;
    final AssetImageViewController controller;
    final AdobeRenditionSize asset;
    final int page;

    PageLoadCallback(MultiPagePagerAdapter owner,
                     AssetImageViewController controller,
                     AdobeRenditionSize asset,
                     int page) {
        this.owner = owner;
        this.controller = controller;
        this.asset = asset;
        this.page = page;
    }


    /**
     * Cancellation and error both report null data, so the controller is called for the page even
     * when no bytes arrived.
     */
    @Override
    public void onCancellation() {
        owner.controller.loadPage(null, this.controller, this.asset, page);
    }

    @Override
    public void onProgress(double progress) {

    }

    public void onError(AdobeAssetException exception) {
        owner.controller.loadPage(null, this.controller, this.asset, page);
    }

    @Override
    public void onSuccess(Object data) {
        // The payload is cast to a byte array, so any other payload type throws ClassCastException
        // here.
        deliverBytes((byte[]) data);
    }

    public void deliverBytes(byte[] data) {
        owner.controller.loadPage(data, this.controller, this.asset, page);
    }

    @Override
    public void onFailure(Object error) {
        // Failure payloads are cast to AdobeAssetException and take the same null-data path as
        // onError.
        onError((AdobeAssetException) error);
    }
}
