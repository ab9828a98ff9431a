package com.adobe.creativesdk.foundation.internal.storage.controllers;

/**
 * Item count and orientation of a browser fragment when it stopped; -1 for an unknown count.
 */
class BrowserState {
    final AbstractAssetBrowserFragment owner;
    int itemCount;
    int orientation;

    BrowserState(AbstractAssetBrowserFragment owner) {
        this.owner = owner;
    }
}
