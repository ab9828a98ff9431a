/*
 * Routes each click on a folder list cell's item view to that cell's toggleSelection, and the cell
 * checks whether selection is enabled.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import android.view.View;

class FolderCellClickListener implements View.OnClickListener {
    final FolderSelectableCell cell;

    FolderCellClickListener(FolderSelectableCell cell) {
        this.cell = cell;
    }

    @Override
    public void onClick(View v) {
        this.cell.toggleSelection();
    }
}
