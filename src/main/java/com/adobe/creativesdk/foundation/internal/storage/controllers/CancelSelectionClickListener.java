package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.View;

/**
 * The cancel button of the selection bar clears the selection.
 */
class CancelSelectionClickListener implements View.OnClickListener {
    final AbstractAssetBrowserFragment owner;

    CancelSelectionClickListener(AbstractAssetBrowserFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.onSelectionCleared();
    }
}
