package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.View;

class HideEditProgressRunnable
        implements Runnable {
    final AssetViewEditFragment controller;

    HideEditProgressRunnable(AssetViewEditFragment fragment) {
        this.controller = fragment;
    }

    public void run() {
        // Either the banner or its thumbnail may be null; then nothing happens.
        if ((this.controller.editBanner != null) && (this.controller.editBanner.thumbnailView != null)) {
            this.controller.editBanner.thumbnailView.setVisibility(View.GONE);
        }
    }
}
