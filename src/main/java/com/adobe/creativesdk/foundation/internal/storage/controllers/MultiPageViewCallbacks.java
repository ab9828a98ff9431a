package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.internal.storage.model.util.RenditionSizes;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFileRenditionType;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;

/**
 * Save action of the multi-page viewer's share panel: a page's PNG goes to the Pictures folder
 * and on to publishing.
 */
class MultiPageViewCallbacks {
    final SharePanelPresenter presenter;

    MultiPageViewCallbacks(SharePanelPresenter presenter) {
        this.presenter = presenter;
    }

    void savePage(AdobeMultiPageAsset asset, int page) {
        asset.getRenditionForPage(AdobeAssetFileRenditionType.ADOBE_ASSET_FILE_RENDITION_TYPE_PNG,
                RenditionSizes.DEFAULT_SIZE, page, new ImageSaver(this, asset));
    }
}
