/*
 * Menu-item click listener that opens the move dialog of the fragment reached through its
 * MoveAssetMenuHandler, returning true to mark the click handled.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.MenuItem;

class MoveMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    final MoveAssetMenuHandler handler;

    MoveMenuItemClickListener(MoveAssetMenuHandler moveAssetMenuHandler) {
        this.handler = moveAssetMenuHandler;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        this.handler.controller.showMoveDialog();
        return true;
    }
}
