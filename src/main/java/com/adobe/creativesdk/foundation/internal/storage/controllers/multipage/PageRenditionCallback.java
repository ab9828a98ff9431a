/*
 * Receives the outcome of one page rendition request and passes it to the controller's loadPage
 * with the cell, size and page captured at bind time. Success passes the bytes; cancellation and
 * failure pass null, which loadPage ignores, leaving the cell hidden.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import com.adobe.creativesdk.foundation.storage.AdobeAssetException;
import com.adobe.creativesdk.foundation.storage.AdobeRenditionSize;
import com.adobe.creativesdk.foundation.storage.AssetCallback;

class PageRenditionCallback implements AssetCallback {
    final PageAdapter adapter;
    final PageCell cell;
    final AdobeRenditionSize size;
    final int position;

    PageRenditionCallback(PageAdapter pageAdapter, PageCell pageCell, AdobeRenditionSize adobeRenditionSize, int page) {
        this.adapter = pageAdapter;
        this.cell = pageCell;
        this.size = adobeRenditionSize;
        this.position = page;
    }

    @Override
    public void onCancellation() {
        // Null data makes loadPage return without changes.
        this.adapter.controller.loadPage(null, this.cell, this.size, this.position);
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onProgress(double progress) {
    }

    @Override
    public void onSuccess(Object bytes) {
        // Assumes the payload is a byte array.
        onBytesLoaded((byte[]) bytes);
    }

    public void onBytesLoaded(byte[] data) {
        this.adapter.controller.loadPage(data, this.cell, this.size, this.position);
    }

    @Override
    public void onFailure(Object error) {
        // Assumes an AdobeAssetException; the error itself is never inspected.
        onError((AdobeAssetException) error);
    }

    public void onError(AdobeAssetException adobeAssetException) {
        this.adapter.controller.loadPage(null, this.cell, this.size, this.position);
    }
}
