/*
 * Inflates the shared menu and keeps its layout and sort items. Before each display it relabels
 * them from the stored preferences, and on a tap it flips the matching preference and then calls
 * refresh. Layout and sort are both read from LayoutPreferences, so the labels follow what was
 * last stored there. Any other id goes to the base controller.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.support.LayoutPreferences;

/**
 * Menu of the files browser: adds the items that switch between the grid and the list layout and
 * between sorting by date (newest first) and by name (A to Z).
 */
public class MenuHelper extends BaseMenuController {
    final AssetBrowserFragment fragment;
    private MenuItem layoutItem;
    private MenuItem sortItem;

    protected MenuHelper(AssetBrowserFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    /**
     * Only the list layout counts as list. Any other stored layout reads as grid here, so a toggle
     * from it switches to the list.
     */
    private static boolean isListLayout() {
        return LayoutPreferences.getVisualLayout() == AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserVisualLayout.ADOBE_STORAGE_VISUAL_LAYOUT_LISTVIEW;
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater inflater) {
        super.onCreateMenu(menu, inflater);
        inflater.inflate(R.menu.adobe_assetview_common_menu, menu);
        // Either lookup may return null when the inflated menu lacks that id; onPrepareMenu then
        // skips that item.
        this.layoutItem = menu.findItem(R.id.adobe_uxassetbrowser_assets_viewtype);
        this.sortItem = menu.findItem(R.id.adobe_uxassetbrowser_assets_view_sorttype);
    }

    /**
     * Alphabetical is the only name sort, and any other stored type counts as sorting by date.
     */
    private static boolean isNameSort() {
        return LayoutPreferences.getSortType() == AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType.SORT_TYPE_ALPHA;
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
        if (this.sortItem != null) {
            this.sortItem.setTitle(isNameSort() ? R.string.adobe_mobilecreations_sort : R.string.adobe_uxassetbrowser_sort_by_name);
            this.sortItem.setVisible(true);
        }
        super.onPrepareMenu(menu);
    }

    @Override
    protected boolean onMenuItemSelected(int id) {
        if (id == R.id.adobe_uxassetbrowser_assets_viewtype) {
            // Example: with the list stored, a tap applies the waterfall grid; with any other
            // layout, it applies the list.
            this.fragment.applyVisualLayout(isListLayout()
                    ? AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserVisualLayout.ADOBE_STORAGE_VISUAL_LAYOUT_WATERFALL
                    : AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserVisualLayout.ADOBE_STORAGE_VISUAL_LAYOUT_LISTVIEW);
            refresh();
            return true;
        }
        if (id == R.id.adobe_uxassetbrowser_assets_view_sorttype) {
            // Type and direction are set together. A switch to name gives alphabetical ascending,
            // and a switch back gives time descending.
            boolean byName = !isNameSort();
            LayoutPreferences.setSortType(byName ? AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType.SORT_TYPE_ALPHA
                    : AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType.SORT_TYPE_TIME);
            LayoutPreferences.setSortState(byName ? AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortState.SORT_STATE_ASCENDING
                    : AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortState.SORT_STATE_DESCENDING);
            // When present, the data source re-reads the new sort settings before refresh. With
            // none yet, only the stored preference changes.
            if (this.fragment.dataSource != null) {
                this.fragment.dataSource.syncSortSettings();
            }
            refresh();
            return true;
        }
        return super.onMenuItemSelected(id);
    }
}
