/*
 * Adds a sort-by-date item to the mobile creations browser's options menu and handles its
 * selection. onCreateMenu inflates the shared sort menu and keeps the item, onPrepareMenu relies
 * on that item to set its styled title and show it, and choosing it re-sorts the fragment's loader
 * by modification time, ascending, before reloading from the start. Other menu ids fall through to
 * the base controller.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.FolderAssetLoader;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFolderOrderBy;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFolderOrderDirection;

class SortMenuController extends BaseMenuController {
    protected MenuItem sortMenuItem;
    final MobileCreationsBrowserFragment fragment;

    SortMenuController(MobileCreationsBrowserFragment owner) {
        super(owner);
        this.fragment = owner;
    }

    @Override // com.adobe.creativesdk.foundation.internal.storage.controllers.BaseMenuController
    public void onPrepareMenu(Menu menu) {
        String title = this.fragment.getResources().getString(R.string.adobe_mobilecreations_sort);
        // Assumes onCreateMenu already ran and stored the item; before that this field is still
        // null.
        this.sortMenuItem.setTitle(CollectionLoader.getStyledTitle(title, this.fragment.getActivity()));
        this.sortMenuItem.setVisible(true);
        super.onPrepareMenu(menu);
    }

    @Override // com.adobe.creativesdk.foundation.internal.storage.controllers.BaseMenuController
    public void onCreateMenu(Menu menu, MenuInflater sketchInflater) {
        sketchInflater.inflate(R.menu.adobe_assetview_common_sort, menu);
        this.sortMenuItem = menu.findItem(R.id.adobe_uxassetbrowser_sdk_common_menu_sortbydate);
        super.onCreateMenu(menu, sketchInflater);
    }

    @Override // com.adobe.creativesdk.foundation.internal.storage.controllers.BaseMenuController
    protected boolean onMenuItemSelected(int id) {
        boolean handled;
        if (id == R.id.adobe_uxassetbrowser_sdk_common_menu_sortbydate) {
            // Relies on the fragment returning a FolderAssetLoader, which the browser fragment's
            // getDataSource does.
            FolderAssetLoader loader = (FolderAssetLoader) this.fragment.getDataSource();
            loader.getFolder().setSortOrder(AdobeAssetFolderOrderBy.ADOBE_ASSET_FOLDER_ORDER_BY_MODIFIED, AdobeAssetFolderOrderDirection.ADOBE_ASSET_FOLDER_ORDER_ASCENDING);
            // Setting the order alone does not refresh the grid; the reload with true fetches the
            // folder again in the new order.
            loader.loadFolder(true);
            handled = true;
        } else {
            handled = super.onMenuItemSelected(id);
        }
        return handled;
    }
}
