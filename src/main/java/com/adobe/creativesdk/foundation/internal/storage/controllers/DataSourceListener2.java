/*
 * Translates page-loading events from the folder loader into calls on the browser fragment. A load
 * start triggers a detach, a reported page count triggers an item load with no extra data, a
 * data-ready event passes on the loader's current item count, errors go to the fragment's asset
 * error handling, and the end of a load triggers its empty-state reload. The fragment installs one
 * instance when it builds its views and installs it again when refreshing.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.storage.AdobeAssetException;
import com.adobe.creativesdk.foundation.internal.storage.PageLoadListener;

class DataSourceListener2 implements PageLoadListener {
    final MobileCreationsBrowserFragment fragment;

    DataSourceListener2(MobileCreationsBrowserFragment mobileCreationsBrowserFragment) {
        this.fragment = mobileCreationsBrowserFragment;
    }

    @Override // com.adobe.creativesdk.foundation.internal.storage.PageLoadListener
    public void onLoadStart() {
        this.fragment.handleDetach();
    }

    @Override // com.adobe.creativesdk.foundation.internal.storage.PageLoadListener
    public void onPageCount(int count) {
        this.fragment.onItemsLoaded(count, null, null);
    }

    @Override // com.adobe.creativesdk.foundation.internal.storage.PageLoadListener
    public void onDataReady() {
        // The count is read from the loader at the moment data is ready, not from the event
        // itself.
        this.fragment.onItemCountChanged(this.fragment.dataSource.getItemCount());
    }

    @Override // com.adobe.creativesdk.foundation.internal.storage.PageLoadListener
    public void onLoadError(AdobeAssetException exception) {
        this.fragment.onAssetError(exception);
    }

    @Override // com.adobe.creativesdk.foundation.internal.storage.PageLoadListener
    public void onLoadEnd() {
        this.fragment.onEmptyReload();
    }
}
