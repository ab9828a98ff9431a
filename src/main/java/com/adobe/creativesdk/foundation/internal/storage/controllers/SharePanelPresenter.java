package com.adobe.creativesdk.foundation.internal.storage.controllers;

/**
 * Sizes the share options panel from the height of its first row.
 */
class SharePanelPresenter {
    final AdobeAssetShareOptionsFragment fragment;
    int itemHeight;

    SharePanelPresenter(AdobeAssetShareOptionsFragment fragment) {
        this.fragment = fragment;
        fragment.presenter = this;
    }
}
