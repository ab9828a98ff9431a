/*
 * Forwards every notification it is registered for to the owning AssetCollectionFragment's
 * updateSelectionBar, ignoring the observable and its data.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import java.util.Observable;
import java.util.Observer;

class AssetCollectionObserver implements Observer {

    final AssetCollectionFragment owner;

    AssetCollectionObserver(AssetCollectionFragment owner) {
        this.owner = owner;
    }


    @Override
    public void update(Observable observable, Object data) {
        owner.updateSelectionBar();
    }
}
