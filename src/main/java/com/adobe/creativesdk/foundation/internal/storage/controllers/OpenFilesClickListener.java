/*
 * Click listener for the selection bar's open button that forwards each click to the owning
 * fragment's openSelectedFiles.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.View;

class OpenFilesClickListener
        implements View.OnClickListener {
    final AbstractAssetBrowserFragment owner;

    OpenFilesClickListener(AbstractAssetBrowserFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        this.owner.openSelectedFiles();
    }
}
