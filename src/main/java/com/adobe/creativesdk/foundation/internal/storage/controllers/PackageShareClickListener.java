package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.View;

/**
 * The package viewer's button shares the page on screen; its PNG is made first if missing.
 */
class PackageShareClickListener implements View.OnClickListener {
    final AdobeUXMobilePackageItemOneUpViewerActivity activity;

    PackageShareClickListener(AdobeUXMobilePackageItemOneUpViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!this.activity.getRenditionFile().exists()) {
            this.activity.generatePngRendition();
        }
        this.activity.shareWith(null);
    }
}
