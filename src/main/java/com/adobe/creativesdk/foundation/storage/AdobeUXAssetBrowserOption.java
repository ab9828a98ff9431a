package com.adobe.creativesdk.foundation.storage;

/**
 * Options of AssetBrowserConfig.options.
 */
public enum AdobeUXAssetBrowserOption {
    ENABLE_MULTI_SELECT,
    ENABLE_MYACCOUNT_OPTION,
    SHOW_LIST_VIEW_ON_POPUP,
    SHOW_MULTI_SELECT_ON_POPUP,
    SORT_ALPHABETICALLY_ON_POPUP
}
