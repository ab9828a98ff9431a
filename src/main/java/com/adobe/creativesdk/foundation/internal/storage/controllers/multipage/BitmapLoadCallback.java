/*
 * Receives a decoded page image from the bitmap worker and hands it to the page cell for its
 * position. On the first delivery after a bind, it also updates the controller's shared loaded
 * flag, calls onPageLoaded and hides the progress bar.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.adobe.creativesdk.foundation.BitmapCallback;

class BitmapLoadCallback implements BitmapCallback {
    final MultiPageController controller;
    final PageCell cell;
    final int position;

    BitmapLoadCallback(MultiPageController multiPageController, PageCell pageCell, int page) {
        this.controller = multiPageController;
        this.cell = pageCell;
        this.position = page;
    }

    @Override
    public void onSuccess(Object obj) {
        // Assumes the worker always delivers a BitmapDrawable; any other type throws
        // ClassCastException here.
        onDrawableLoaded((BitmapDrawable) obj);
    }

    public void onDrawableLoaded(BitmapDrawable bitmap) {
        // Skipped when the controller's root view is gone or the bitmap is null. The cell drops
        // the image itself if it has since been rebound to another position.
        if (this.controller.rootView != null && bitmap != null) {
            this.cell.setDrawable(bitmap, this.position);
            // bind resets loaded to false, so onPageLoaded runs once for the first page shown
            // after each bind.
            if (!this.controller.loaded) {
                this.controller.loaded = true;
                this.controller.onPageLoaded();
            }
            this.controller.loaded = true;
            this.controller.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
