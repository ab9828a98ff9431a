package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.View;

/**
 * The retry button of the cloud-unreachable view loads again.
 */
class RetryClickListener implements View.OnClickListener {
    final AbstractAssetBrowserFragment owner;

    RetryClickListener(AbstractAssetBrowserFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.onRetry(view);
    }
}
