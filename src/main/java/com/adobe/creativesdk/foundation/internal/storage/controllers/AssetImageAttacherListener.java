package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A tap on the shown image switches the one-up viewer between fullscreen and its toolbar.
 */
class AssetImageAttacherListener implements PhotoViewAttacher.OnViewTapListener {
    final AssetImageViewController controller;

    AssetImageAttacherListener(AssetImageViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        if (this.controller.context instanceof AdobeUXAssetOneUpViewerActivity) {
            ((AdobeUXAssetOneUpViewerActivity) this.controller.context).toggleFullscreen();
        }
    }
}
