/*
 * Reports a successful element fetch while the loader still has a listener: it passes the
 * collection description to the fragment's showErrorMessage and sends the element count as the
 * page count.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.storage.StorageCompletionHandler;

class LoadSuccessCallback implements StorageCompletionHandler {
    final CollectionsLoader loader;

    LoadSuccessCallback(CollectionsLoader l) {
        this.loader = l;
    }

    @Override
    public void onSuccess() {
        if (loader.listener != null) {
            loader.fragment.showErrorMessage(loader.fragment.asset.getDescription());
            loader.listener.onPageCount(loader.fragment.asset.getElementCount());
        }
    }
}
