package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.View;

class HideUploadProgressRunnable
        implements Runnable {
    final AssetViewEditFragment controller;

    HideUploadProgressRunnable(AssetViewEditFragment fragment) {
        this.controller = fragment;
    }

    public void run() {
        // Either the banner or its thumbnail may be null; then nothing happens.
        if ((this.controller.uploadBanner != null) && (this.controller.uploadBanner.thumbnailView != null)) {
            this.controller.uploadBanner.thumbnailView.setVisibility(View.GONE);
        }
    }
}
