package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.adobe.creativesdk.foundation.assets.R;

/**
 * Adds the search field to the files browser menu. Typed text filters the data source; expanding
 * and collapsing the field hides and restores the other items.
 */
public class SearchPresenter extends MenuHelper {
    /**
     * Last query passed to the data source; null when no search runs.
     */
    String query;
    private MenuItem searchItem;

    protected SearchPresenter(AssetBrowserFragment fragment) {
        super(fragment);
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater inflater) {
        super.onCreateMenu(menu, inflater);
        inflater.inflate(R.menu.adobe_asset_browser_menu, menu);
        this.searchItem = menu.findItem(R.id.adobe_uxassetbrowser_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(this.searchItem);
        EditText searchText = (EditText) searchView.findViewById(R.id.search_src_text);
        View searchBox = searchView.findViewById(R.id.search_plate);
        searchView.setOnQueryTextListener(new SearchQueryListener(this, this.fragment.getActivity()));
        searchView.setOnClickListener(new SearchBoxClickListener(this));
        if (searchText != null && searchBox != null) {
            searchText.addTextChangedListener(new SearchBoxTextWatcher(this, searchBox));
        }
        MenuItemCompat.setOnActionExpandListener(this.searchItem, new SearchMenuListener(this, searchText, menu, searchView));
    }

    /**
     * While the search field is open the menu is not built again: that would close the field and
     * drop the query (its other items stay hidden meanwhile).
     */
    @Override
    public void refresh() {
        if (this.searchItem == null || !MenuItemCompat.isActionViewExpanded(this.searchItem)) {
            super.refresh();
        }
    }

    /**
     * Closes the search field; the data source goes back to the unfiltered items.
     */
    public void resetSearch() {
        if (this.searchItem != null && MenuItemCompat.isActionViewExpanded(this.searchItem)) {
            MenuItemCompat.collapseActionView(this.searchItem);
        }
        if (this.query != null && this.fragment.dataSource != null) {
            this.fragment.dataSource.clearSearchQuery();
        }
        this.query = null;
    }
}
