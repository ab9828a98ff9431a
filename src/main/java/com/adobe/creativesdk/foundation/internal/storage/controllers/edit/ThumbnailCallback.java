/*
 * Delivers a fetched rendition to one row's icon. On completion the data is treated as encoded
 * image bytes, decoded with BitmapFactory and set on the ImageView. Errors, cancellation and
 * progress do nothing, so the icon keeps its previous image.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.adobe.creativesdk.foundation.storage.AdobeAssetException;
import com.adobe.creativesdk.foundation.storage.AssetCallback;

class ThumbnailCallback implements AssetCallback {
    final FailedAssetsAdapter adapter;
    final ImageView imageView;

    ThumbnailCallback(FailedAssetsAdapter adapter, ImageView imageView){
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onCancellation() {

    }

    public void handleError(AdobeAssetException exception) {

    }

    @Override
    public void onCompletion(Object data) {
        showThumbnail((byte[]) data);
    }

    /**
     * BitmapFactory.decodeByteArray returns null for bytes it cannot decode, and setting a null
     * bitmap leaves the icon empty.
     */
    public void showThumbnail(byte[] data) {
        Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
        imageView.setImageBitmap(bm);
    }

    @Override
    public void onError(Object error) {
        handleError((AdobeAssetException) error);
    }

    @Override
    public void onProgress(double incomplete) {
        //intentionally empty
    }
}
