/*
 * Waits for one page's PNG thumbnail rendition requested while binding an adapter cell. On success
 * the raw bytes are handed to the adapter's image worker, which decodes them, stores them under
 * the page's GUID plus etag and calls BitmapLoadCallback to fill the cell. Failures and progress
 * reports are accepted but not acted on, so the cell's image slot is not touched when a load
 * fails.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.storage.AdobeAssetException;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.AssetCallback;
import com.adobe.creativesdk.foundation.storage.AssetTransfer;

import java.util.ArrayList;

class ThumbnailLoadListener implements AssetCallback {
    final MobileCreationsAdapter adapter;
    final AdobeMultiPageAsset rendition;
    final AssetPackageViewHolder holder;
    final AssetTransfer item;
    /**
     * The page-list snapshot from binding, used later to find which image slot this page belongs
     * to.
     */
    final ArrayList items;

    ThumbnailLoadListener(MobileCreationsAdapter aa, AdobeMultiPageAsset ra, AssetPackageViewHolder ph, AssetTransfer ita, ArrayList ListA) {
        this.adapter = aa;
        this.rendition = ra;
        this.holder = ph;
        this.item = ita;
        this.items = ListA;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onProgress(double progress) {
    }

    public void onError(AdobeAssetException exception) {
    }

    // decode the rendition data and cache it under the page's key
    public void bindBitmap(byte[] bytes) {
        this.adapter.owner.imageWorker.loadBitmap(this.rendition.getGUID() + this.rendition.getEtag(), bytes, new BitmapLoadCallback(this));
    }

    @Override
    public void onSuccess(Object arg) {
        // The rendition request is expected to deliver the image as a byte array on success.
        bindBitmap((byte[]) arg);
    }

    @Override
    public void onFailure(Object arg) {
        onError((AdobeAssetException) arg);
    }
}
