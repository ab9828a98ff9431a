/*
 * Each data source callback forwards to methods of the AssetBrowserFragment this listener was made
 * with, mostly one call per event. Sort changes and item resets both go through handleDetach.
 * After a filter change or a finished load, the item count is read from the fragment's dataSource.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.internal.storage.model.util.IndexSet;
import com.adobe.creativesdk.foundation.storage.AdobeAssetException;

import java.util.ArrayList;

/**
 * Turns the file data source's progress into the files browser's loading, content, empty and
 * error states.
 */
class DataSourceListener implements com.adobe.creativesdk.foundation.internal.storage.DataSourceListener {
    final AssetBrowserFragment fragment;

    DataSourceListener(AssetBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSortChanged(AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType sortType,
                              AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortState sortState) {
        this.fragment.handleDetach();
    }

    /**
     * The search or type filter changed: the views show the filtered items.
     */
    @Override
    public void onFilterChanged() {
        // The filter is applied only when the fragment's browser is a BaseController; the count is
        // reported in every case.
        if (this.fragment.browser instanceof BaseController) {
            ((BaseController) this.fragment.browser).applyFilter();
        }
        this.fragment.onItemCountChanged(this.fragment.dataSource.getItemCount());
    }

    @Override
    public void onItemsReset() {
        this.fragment.handleDetach();
    }

    @Override
    public void onRootFolderLoadStarted() {
        this.fragment.onRefreshStart();
    }

    @Override
    public void onPageLoadStarted() {
        this.fragment.onBeforeDataLoad();
    }

    @Override
    public void onItemsInserted(int count, IndexSet insertedSections, ArrayList insertedPaths) {
        // Inserted sections are not used; the fragment gets the count, null and the inserted
        // paths.
        this.fragment.onItemsLoaded(count, null, insertedPaths);
    }

    @Override
    public void onLoadingMore() {
        this.fragment.onLoadingChanged(true);
    }

    @Override
    public void onLoadFinished() {
        // Order on finish: the new count is reported first, then onAfterDataLoad runs, and the
        // loading flag is cleared last.
        this.fragment.onItemCountChanged(this.fragment.dataSource.getItemCount());
        this.fragment.onAfterDataLoad();
        this.fragment.onLoadingChanged(false);
    }

    @Override
    public void onLoadError(AdobeAssetException exception) {
        this.fragment.onAssetError(exception);
    }

    @Override
    public void onFilesLoadStarted() {
        this.fragment.showProgress();
    }

    @Override
    public void onFilesLoadStopped() {
        this.fragment.hideProgress();
    }

    @Override
    public void onNextPageCancelled() {
        // A cancelled next page ends through onLoadComplete, not through the count and loading
        // updates of onLoadFinished.
        this.fragment.onLoadComplete();
    }
}
