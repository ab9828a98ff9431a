/*
 * Receives the asynchronously loaded thumbnail for one image cell. It applies the image only if
 * the view holder still shows the same asset object, because a recycled holder may have been
 * rebound to another asset while the load ran.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.graphics.Bitmap;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.internal.storage.controllers.library.ImageCollectionViewHolder;
import com.adobe.creativesdk.foundation.storage.LibraryAsset;

class ThumbnailLoadCallback2 implements BitmapCallback {
    final ImageCollectionViewHolder holder;
    final LibraryAsset asset;
    final LibraryItemsAdapter adapter;

    ThumbnailLoadCallback2(LibraryItemsAdapter adapter, ImageCollectionViewHolder holder, LibraryAsset asset) {
        this.adapter = adapter;
        this.holder = holder;
        this.asset = asset;
    }

    public void onBitmapLoaded(Bitmap bitmap) {
        if (holder.getAsset() == asset) {
            holder.setImage(bitmap, 0.3);
        }
    }

    @Override
    public void onCompletion(Object o) {
        // The completion result is cast to Bitmap and handled like a loaded bitmap.
        onBitmapLoaded((Bitmap)o);
    }
}
