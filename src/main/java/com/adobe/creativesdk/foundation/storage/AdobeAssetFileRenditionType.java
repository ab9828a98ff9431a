package com.adobe.creativesdk.foundation.storage;

/**
 * Picture formats a rendition can be made in.
 */
public enum AdobeAssetFileRenditionType {
    ADOBE_ASSET_FILE_RENDITION_TYPE_PNG,
    ADOBE_ASSET_FILE_RENDITION_TYPE_JPEG
}
