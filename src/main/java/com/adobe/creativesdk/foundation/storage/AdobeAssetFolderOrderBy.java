/*
 * Chooses a folder listing's sort key; Collection2 sends the service only whether it is by name.
 */
package com.adobe.creativesdk.foundation.storage;

public enum AdobeAssetFolderOrderBy {
    ADOBE_ASSET_FOLDER_ORDER_BY_NAME,
    ADOBE_ASSET_FOLDER_ORDER_BY_MODIFIED
}
