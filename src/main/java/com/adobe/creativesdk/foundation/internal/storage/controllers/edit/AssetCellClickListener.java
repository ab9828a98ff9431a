/*
 * Forwards each click on an asset list cell's item view to that cell's toggleSelection, which
 * decides whether anything changes.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import android.view.View;

class AssetCellClickListener implements View.OnClickListener{
    final AssetSelectableCell cell;

    AssetCellClickListener(AssetSelectableCell cell) {
        this.cell = cell;
    }

    @Override
    public void onClick(View v) {
        this.cell.toggleSelection();
    }
}
