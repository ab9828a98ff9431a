package com.adobe.creativesdk.foundation.internal.storage.controllers;

/**
 * The visual layout in effect when the files browser was hidden.
 */
class LayoutState {
    final AssetBrowserFragment owner;
    AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserVisualLayout visualLayout;

    LayoutState(AssetBrowserFragment owner) {
        this.owner = owner;
    }
}
