package com.adobe.creativesdk.foundation.storage;

/**
 * Whether a library item filter keeps or drops the listed kinds.
 */
public enum AdobeAssetDesignLibraryItemFilterType {
    ADOBE_ASSET_DESIGNLIBRARYITEM_FILTER_INCLUSION,
    ADOBE_ASSET_DESIGNLIBRARYITEM_FILTER_EXCLUSION
}
