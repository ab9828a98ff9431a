/*
 * Receives a decoded page image from the bitmap worker and hands it to one list cell. Nothing is
 * drawn once the list controller has no root view, and a null image puts the cell into its
 * no-internet state.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.graphics.drawable.BitmapDrawable;

import com.adobe.creativesdk.foundation.BitmapCallback;

class BitmapDrawableCallback implements BitmapCallback {

    final MultiPageListController controller;
    final PageImageController cell;
    final int position;

    BitmapDrawableCallback(MultiPageListController controller, PageImageController cell, int position) {
        this.controller = controller;
        this.cell = cell;
        this.position = position;
    }

    public void onDrawableLoaded(BitmapDrawable drawable)
    {
        // The root view is read when the callback fires, not when it was created, so a list that
        // has lost its root view leaves the cell untouched.
        if (controller.rootView != null )
        {
            if (drawable == null) {
                cell.showNoInternet();
            } else {
                cell.setDrawable(drawable, position);
            }
        }
    }

    @Override
    public void onSuccess(Object o) {
        // The worker is expected to deliver a BitmapDrawable; any other type fails this cast with
        // a ClassCastException.
        onDrawableLoaded((BitmapDrawable) o);
    }
}
