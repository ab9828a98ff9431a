/*
 * Receives a page thumbnail decoded by the image worker for one adapter cell and places it in that
 * cell. The target slot is the rendition's position in the page snapshot that the adapter passed
 * along.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.graphics.drawable.BitmapDrawable;

import com.adobe.creativesdk.foundation.BitmapCallback;

class BitmapLoadCallback implements BitmapCallback {
    final ThumbnailLoadListener owner;

    BitmapLoadCallback(ThumbnailLoadListener listener) {
        this.owner = listener;
    }

    public void onBitmapLoaded(BitmapDrawable bmp) {
        // the holder may have been rebound to another asset meanwhile
        if (this.owner.holder.getAsset().equals(this.owner.item)) {
            // The slot index comes from the same page-list copy used when binding, so the third
            // page lands in slot 2.
            this.owner.holder.setImageAt(this.owner.items.indexOf(this.owner.rendition), bmp);
        }
    }

    @Override // com.adobe.creativesdk.foundation.BitmapCallback
    public void onResult(Object result) {
        // The worker's generic callback delivers an Object; this cast assumes it is always a
        // BitmapDrawable.
        onBitmapLoaded((BitmapDrawable) result);
    }
}
