/*
 * Chooses a folder listing's sort direction; Collection2 sends the service only whether it is
 * ascending.
 */
package com.adobe.creativesdk.foundation.storage;

public enum AdobeAssetFolderOrderDirection {
    ADOBE_ASSET_FOLDER_ORDER_ASCENDING,
    ADOBE_ASSET_FOLDER_ORDER_DESCENDING
}
