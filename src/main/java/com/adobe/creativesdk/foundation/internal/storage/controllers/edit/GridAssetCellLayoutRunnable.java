/*
 * Sizes a grid cell's selection overlay to the measured size of its image view. For example, an
 * image view measured at 240 by 180 pixels gives the overlay 240 by 180 layout params.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import android.view.View;
import android.widget.RelativeLayout;

import com.adobe.creativesdk.foundation.assets.R;

class GridAssetCellLayoutRunnable implements Runnable {
    final GridAssetCell cell;

    GridAssetCellLayoutRunnable(GridAssetCell cell) {
        this.cell = cell;
    }


    @Override
    public void run() {
        final View assetCellView = cell.getItemView().findViewById(R.id.assetview_assetgrid_assetcell_imageView);
        // The measured values stay 0 if the view has not yet been measured.
        int height = assetCellView.getMeasuredHeight();
        int width = assetCellView.getMeasuredWidth();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        cell.selectionOverlay.setLayoutParams(params);
    }
}
