/*
 * Forwards every click on the view it listens to into the owning asset browser fragment's
 * onSelectionCleared call.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.View;

class ClickForwarder implements View.OnClickListener {
    final AbstractAssetBrowserFragment owner;

    ClickForwarder(AbstractAssetBrowserFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.onSelectionCleared();
    }
}
