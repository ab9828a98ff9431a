/*
 * Forwards every notification it receives to the owning browser fragment, which refreshes its
 * selection bar, whatever the observable or data.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import java.util.Observable;
import java.util.Observer;

class AssetChangeObserver implements Observer {
    
    final MobileCreationsBrowserFragment owner;

    AssetChangeObserver(MobileCreationsBrowserFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void update(Observable observable, Object data) {
        owner.updateSelectionBar();
    }
}
