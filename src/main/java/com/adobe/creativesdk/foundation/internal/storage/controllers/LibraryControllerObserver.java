/*
 * On each notification, has the activity drop this observer first and then build the pager.
 * Neither the observable nor the data passed is read.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import java.util.Observable;
import java.util.Observer;

/**
 * Builds the library viewer's pager once its restored state is ready.
 */
class LibraryControllerObserver implements Observer {
    final AdobeUXLibraryItemCollectionOneUpViewerActivity activity;

    LibraryControllerObserver(AdobeUXLibraryItemCollectionOneUpViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        this.activity.removeControllerObserver();
        this.activity.setupPager();
    }
}
