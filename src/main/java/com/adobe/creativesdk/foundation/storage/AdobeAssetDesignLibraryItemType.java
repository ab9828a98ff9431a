package com.adobe.creativesdk.foundation.storage;

/**
 * The kinds of library element a browser can be limited to.
 */
public enum AdobeAssetDesignLibraryItemType {
    AdobeAssetDesignLibraryItemColors,
    AdobeAssetDesignLibraryItemColorThemes,
    AdobeAssetDesignLibraryItemImages
}
