/*
 * Forwards every notification it is registered for to the owning PhotoCollectionFragment's
 * updateSelectionBar, ignoring the observable and its data.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import java.util.Observable;
import java.util.Observer;

class PhotoCollectionObserver implements Observer {

    final PhotoCollectionFragment owner;

    PhotoCollectionObserver(PhotoCollectionFragment owner) {
        this.owner = owner;
    }


    @Override
    public void update(Observable observable, Object data) {
        owner.updateSelectionBar();
    }
}
