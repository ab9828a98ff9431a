package com.adobe.creativesdk.foundation.internal.storage.controllers;

/**
 * Choices shared by the browser screens and the stored layout preferences: sort key, sort
 * direction and the visual layout of the file list.
 */
public class AdobeUXAssetBrowserCommonTypes {

    public enum AdobeUXAssetBrowserSortType {
        SORT_TYPE_ALPHA,
        SORT_TYPE_TIME
    }

    public enum AdobeUXAssetBrowserSortState {
        SORT_STATE_ASCENDING,
        SORT_STATE_DESCENDING
    }

    public enum AdobeUXAssetBrowserVisualLayout {
        ADOBE_STORAGE_VISUAL_LAYOUT_WATERFALL,
        ADOBE_STORAGE_VISUAL_LAYOUT_LISTVIEW
    }
}
