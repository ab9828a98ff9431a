/*
 * Click handler that calls the viewer activity's finishWithSelection on every click, whatever view
 * was clicked.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.View;

/**
 * The library viewer's button chooses the item on screen.
 */
class ShareClickListener implements View.OnClickListener {
    final AdobeUXLibraryItemCollectionOneUpViewerActivity activity;

    ShareClickListener(AdobeUXLibraryItemCollectionOneUpViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finishWithSelection();
    }
}
