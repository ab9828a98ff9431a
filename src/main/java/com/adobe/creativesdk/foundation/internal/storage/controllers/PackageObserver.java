package com.adobe.creativesdk.foundation.internal.storage.controllers;

import java.util.Observable;
import java.util.Observer;

/**
 * Builds the package viewer's pager once its restored state is ready.
 */
class PackageObserver implements Observer {
    final AdobeUXMobilePackageItemOneUpViewerActivity activity;

    PackageObserver(AdobeUXMobilePackageItemOneUpViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        this.activity.removePackageObserver();
        this.activity.setupPager();
    }
}
