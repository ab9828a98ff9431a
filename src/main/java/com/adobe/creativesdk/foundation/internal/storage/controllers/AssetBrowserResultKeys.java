package com.adobe.creativesdk.foundation.internal.storage.controllers;

/**
 * Extras of the result intent the browser returns; AssetBrowserResult reads them back.
 */
public class AssetBrowserResultKeys {
    public static final String EXTRA_ASSET_FILE_INFOS = "ASSET_FILE_INFOS";
    public static final String EXTRA_PHOTO_ASSETS = "PHOTO_ASSETS";
    public static final String EXTRA_FOLDER_SOURCE = "FOLDER_SOURCE";
    public static final String EXTRA_ITEM_SOURCE = "ITEM_SOURCE";
}
