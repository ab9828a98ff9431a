/*
 * Carries the result of one list page rendition request back to MultiPageListController.loadPage,
 * together with the cell, size and position it was made for. Success passes the bytes through.
 * Error, failure and cancellation all pass null, which loadPage shows as the no-internet state.
 * Progress is ignored.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import com.adobe.creativesdk.foundation.storage.AdobeAssetException;
import com.adobe.creativesdk.foundation.storage.AdobeRenditionSize;
import com.adobe.creativesdk.foundation.storage.AssetCallback;

class RenditionCallback implements AssetCallback {

    final PageAdapter2 adapter;
    final PageImageController cell;
    final AdobeRenditionSize size;
    final int position;

    RenditionCallback(PageAdapter2 adapter, PageImageController cell, AdobeRenditionSize size, int position) {
        this.adapter = adapter;
        this.cell = cell;
        this.size = size;
        this.position = position;
    }

    @Override
    public void onCancellation() {
        adapter.controller.loadPage(null, cell, size, position);
    }

    @Override
    public void onProgress(double v) { }

    public void onError(AdobeAssetException e) {
        adapter.controller.loadPage(null, cell, size, position);
    }

    @Override
    public void onSuccess(Object o) {
        onBytesLoaded((byte[])o);
    }

    public void onBytesLoaded(byte[] data)
    {
        adapter.controller.loadPage(data, cell, size, position);
    }

    @Override
    public void onFailure(Object o) {
        // Failures are expected to be AdobeAssetException; another type fails this cast.
        onError((AdobeAssetException)o);
    }
}
