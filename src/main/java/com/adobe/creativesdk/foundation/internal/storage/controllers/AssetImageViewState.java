package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.View;

/**
 * Loading and error states of an asset image view.
 */
class AssetImageViewState {
    final AssetImageViewController controller;

    AssetImageViewState(AssetImageViewController controller) {
        this.controller = controller;
    }

    /**
     * Shows the no-preview view when noPreview is set, the no-internet view otherwise.
     */
    void showError(boolean noPreview) {
        this.controller.showState(!noPreview);
    }

    /**
     * The error views go away and the progress bar shows until an image or an error arrives.
     */
    void showLoading() {
        this.controller.noInternetView.setVisibility(View.GONE);
        this.controller.noPreviewView.setVisibility(View.GONE);
        this.controller.progressBar.setVisibility(View.VISIBLE);
    }
}
