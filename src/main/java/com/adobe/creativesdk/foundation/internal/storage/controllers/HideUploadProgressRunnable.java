package com.adobe.creativesdk.foundation.internal.storage.controllers;

class HideUploadProgressRunnable
        implements Runnable {
    final AssetViewEditFragment controller;

    HideUploadProgressRunnable(AssetViewEditFragment fragment) {
        this.controller = fragment;
    }

    public void run() {
        // Either the banner or its thumbnail may be null; then nothing happens. 8 is GONE.
        if ((this.controller.uploadBanner != null) && (this.controller.uploadBanner.thumbnailView != null)) {
            this.controller.uploadBanner.thumbnailView.setVisibility(8);
        }
    }
}
