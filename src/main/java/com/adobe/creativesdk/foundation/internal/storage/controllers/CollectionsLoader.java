/*
 * Adapts a collection folder to the PagedSource interface, with loading triggered through
 * isLoaded. That call fetches the folder's elements and reports through LoadSuccessCallback or
 * LoadErrorCallback to the attached ItemsListener.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.internal.storage.PagedSource;

class CollectionsLoader implements PagedSource {

    final LibraryCollectionFragment fragment;
    ItemsListener listener;

    CollectionsLoader(LibraryCollectionFragment owner) {
        fragment = owner;
    }

    @Override
    public int getItemCount() {
        return fragment.asset.getElementCount();
    }

    public void setListener(ItemsListener listener) {
        this.listener = listener;
    }

    @Override
    public void load() {}

    @Override
    public void unload() {
        this.listener = null;
    }

    /**
     * Every call notifies the listener and starts a new fetch, and the method returns true before
     * that fetch finishes.
     */
    @Override
    public boolean isLoaded() {
        if (listener != null)
            listener.onLoadStart();
        this.fetchAssets();
        return true;
    }

    private void fetchAssets() {
        fragment.asset.fetchElements(new LoadSuccessCallback(this), new LoadErrorCallback(this));
    }

}
