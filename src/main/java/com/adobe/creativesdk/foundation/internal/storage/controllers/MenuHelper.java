package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.support.LayoutPreferences;

/**
 * Menu of the files browser: adds the item that switches between the grid and the list layout.
 */
public class MenuHelper extends BaseMenuController {
    final AssetBrowserFragment fragment;
    private MenuItem layoutItem;

    protected MenuHelper(AssetBrowserFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    private static boolean isListLayout() {
        return LayoutPreferences.getVisualLayout() == AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserVisualLayout.ADOBE_STORAGE_VISUAL_LAYOUT_LISTVIEW;
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater inflater) {
        super.onCreateMenu(menu, inflater);
        inflater.inflate(R.menu.adobe_assetview_common_menu, menu);
        this.layoutItem = menu.findItem(R.id.adobe_uxassetbrowser_assets_viewtype);
    }

    /**
     * The item names the layout it switches to.
     */
    @Override
    public void onPrepareMenu(Menu menu) {
        if (this.layoutItem != null) {
            this.layoutItem.setTitle(isListLayout() ? R.string.adobe_uxassetbrowser_show_grid : R.string.adobe_uxassetbrowser_show_list);
            this.layoutItem.setVisible(true);
        }
        super.onPrepareMenu(menu);
    }

    @Override
    protected boolean onMenuItemSelected(int id) {
        if (id == R.id.adobe_uxassetbrowser_assets_viewtype) {
            this.fragment.applyVisualLayout(isListLayout()
                    ? AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserVisualLayout.ADOBE_STORAGE_VISUAL_LAYOUT_WATERFALL
                    : AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserVisualLayout.ADOBE_STORAGE_VISUAL_LAYOUT_LISTVIEW);
            refresh();
            return true;
        }
        return super.onMenuItemSelected(id);
    }
}
