/*
 * Forwards page-load events from CollectionsLoader to the fragment. A load start calls the
 * fragment's handleDetach, a page count becomes an items-loaded report with no extra data, and
 * errors go to onAssetError.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.internal.storage.PageLoadListener;
import com.adobe.creativesdk.foundation.storage.AdobeAssetException;

class ItemsListener implements PageLoadListener {

    final LibraryCollectionFragment fragment;

    ItemsListener(LibraryCollectionFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onLoadStart() {
        fragment.handleDetach();
    }

    /**
     * End and data-ready events are ignored.
     */
    @Override
    public void onLoadEnd() {}

    @Override
    public void onDataReady() {}

    @Override
    public void onPageCount(int totalCount) {
        fragment.onItemsLoaded(totalCount, null, null);
    }

    @Override
    public void onLoadError(AdobeAssetException ex) {
        fragment.onAssetError(ex);
    }
}
