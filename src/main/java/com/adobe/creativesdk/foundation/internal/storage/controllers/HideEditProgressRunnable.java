package com.adobe.creativesdk.foundation.internal.storage.controllers;

class HideEditProgressRunnable
        implements Runnable {
    final AssetViewEditFragment controller;

    HideEditProgressRunnable(AssetViewEditFragment fragment) {
        this.controller = fragment;
    }

    public void run() {
        // Either the banner or its thumbnail may be null; then nothing happens. 8 is GONE.
        if ((this.controller.editBanner != null) && (this.controller.editBanner.thumbnailView != null)) {
            this.controller.editBanner.thumbnailView.setVisibility(8);
        }
    }
}
