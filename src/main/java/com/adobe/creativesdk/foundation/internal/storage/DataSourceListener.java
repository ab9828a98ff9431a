package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.internal.storage.controllers.AdobeUXAssetBrowserCommonTypes;
import com.adobe.creativesdk.foundation.internal.storage.model.util.IndexSet;
import com.adobe.creativesdk.foundation.storage.AdobeAssetException;

import java.util.ArrayList;

/**
 * Told by an AdobeStorageDataSource how its folder listing, sorting, searching and file loads go.
 */
public interface DataSourceListener {
    void onSortChanged(AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType sortType,
                       AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortState sortState);

    void onFilterChanged();

    void onItemsReset();

    void onRootFolderLoadStarted();

    void onPageLoadStarted();

    /**
     * insertedSections and insertedPaths are null when nothing was there before this page.
     */
    void onItemsInserted(int count, IndexSet insertedSections, ArrayList insertedPaths);

    void onLoadingMore();

    void onLoadFinished();

    void onLoadError(AdobeAssetException exception);

    void onFilesLoadStarted();

    void onFilesLoadStopped();

    void onNextPageCancelled();
}
