package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.widget.ImageView;

import com.adobe.creativesdk.foundation.storage.AssetCallback;

/**
 * Receives a package page's rendition and decodes it into the page's image view; a failure
 * leaves the placeholder.
 */
class ImageLoadCallback implements AssetCallback<byte[], Object> {
    final PackageItemFragment fragment;
    final ImageView imageView;

    ImageLoadCallback(PackageItemFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public void onBytesReceived(byte[] data) {
        new ImageDecodeTask(this).execute(data);
    }

    @Override
    public void onFailure(Object error) {
        if (this.fragment.getActivity() != null && this.fragment.imageSize == null) {
            this.fragment.showPlaceholder();
        }
    }
}
