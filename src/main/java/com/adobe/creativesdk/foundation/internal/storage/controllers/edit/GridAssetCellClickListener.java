/*
 * Sends each click on a grid asset cell's item view to that cell's toggleSelection, which checks
 * whether selection is enabled.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import android.view.View;

class GridAssetCellClickListener implements View.OnClickListener{
    final GridAssetCell cell;
    GridAssetCellClickListener(GridAssetCell cell) {
        this.cell = cell;
    }

    @Override
    public void onClick(View v) {
        this.cell.toggleSelection();
    }
}
