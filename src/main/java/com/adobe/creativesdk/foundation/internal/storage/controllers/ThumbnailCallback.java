/*
 * Receives an asynchronously loaded thumbnail for one collection cell and applies it only if the
 * holder still shows the folder the load was started for.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.graphics.Bitmap;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFolder;

class ThumbnailCallback implements BitmapCallback {
    final CollectionViewHolder holder;
    final CollectionsAdapter adapter;
    final AdobeAssetFolder asset;

    ThumbnailCallback(CollectionsAdapter a, CollectionViewHolder h, AdobeAssetFolder folder) {
        adapter = a;
        holder = h;
        asset = folder;
    }

    public void onThumbnailLoaded(Bitmap image) {
        // The holder may have been rebound to another collection meanwhile
        if (holder.getAsset() == this.asset) {
            // A null bitmap falls back to the empty-state icon instead of leaving the previous
            // image in place.
            if (image != null)
                holder.setThumbnail(image);
            else
                holder.showEmptyState();
        }
    }

    @Override
    public void onCompletion(Object data) {
        // The completion data is cast to Bitmap; a null value passes the cast and reaches the
        // fallback above.
        Bitmap bitmap = (Bitmap)data;
        onThumbnailLoaded(bitmap);
    }
}
