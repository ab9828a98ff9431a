/*
 * Receives a decoded page image from the bitmap worker and shows it in one pager page, or shows
 * the page's no-internet state when the image is null. Nothing happens once the pager controller
 * has no container.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.graphics.drawable.BitmapDrawable;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AssetImageViewController;

class PagerDrawableCallback implements BitmapCallback {

    final PagerController controller;
    final AssetImageViewController cell;

    PagerDrawableCallback(PagerController controller, AssetImageViewController cell) {
        this.controller = controller;
        this.cell = cell;
    }

    public void onDrawableLoaded(BitmapDrawable drawable)
    {
        if (controller.container != null )
        {
            if (drawable == null) {
                cell.showNoInternet();
            } else {
                cell.showDrawable(drawable);
            }
        }
    }

    @Override
    public void onSuccess(Object o) {
        // The worker is expected to deliver a BitmapDrawable; anything else fails this cast.
        onDrawableLoaded((BitmapDrawable) o);
    }
}
