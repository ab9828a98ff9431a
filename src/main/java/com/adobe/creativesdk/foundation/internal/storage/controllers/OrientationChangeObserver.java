/*
 * Ignores the observable and its data and calls the fragment's onOrientationChanged on each
 * notification; the fragment decides what to redo.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import java.util.Observable;
import java.util.Observer;

/**
 * Passes the app's orientation change notification to the fragment.
 */
class OrientationChangeObserver implements Observer {
    final AbstractAssetBrowserFragment owner;

    OrientationChangeObserver(AbstractAssetBrowserFragment owner) {
        this.owner = owner;
    }

    @Override
    public void update(Observable observable, Object data) {
        this.owner.onOrientationChanged();
    }
}
