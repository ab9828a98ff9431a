/*
 * Menu controller that adds a move-asset item and opens the fragment's move dialog when it is
 * chosen, either through the item's click listener or through onMenuItemSelected. The item is
 * found in onCreateMenu and reused by onPrepareMenu and refreshMenuItems, so onCreateMenu has to
 * run before either of them.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.adobe.creativesdk.foundation.assets.R;

class MoveAssetMenuHandler extends BaseMenuController {
    final AssetViewEditFragment controller;
    protected MenuItem moveItem;

    MoveAssetMenuHandler(AssetViewEditFragment controller) {
        super(controller);
        this.controller = controller;
    }

    @Override
    protected boolean onMenuItemSelected(int id) {
        if (id == R.id.adobe_uxassetbrowser_loki_assets_view_move_asset) {
            this.controller.showMoveDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.adobe_asset_edit_move_menu, menu);
        this.moveItem = menu.findItem(R.id.adobe_uxassetbrowser_loki_assets_view_move_asset);
        this.moveItem.setOnMenuItemClickListener(new MoveMenuItemClickListener(this));
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // The item is made visible first, then refreshMenuItems hides it again when the fragment's
        // menu is disabled.
        this.moveItem.setVisible(true);
        refreshMenuItems();
    }

    @Override
    public void refreshMenuItems() {
        super.refreshMenuItems();
        if (!this.controller.isMenuEnabled()) {
            this.moveItem.setVisible(false);
        }
    }
}
