package com.adobe.creativesdk.foundation.storage;

/**
 * The kinds of content the asset browser shows, one tab each.
 */
public enum AdobeAssetDataSourceType {
    AdobeAssetDataSourceFiles,
    AdobeAssetDataSourcePhotos,
    AdobeAssetDataSourceLibrary,
    AdobeAssetDataSourcePSMix,
    AdobeAssetDataSourceSketches,
    AdobeAssetDataSourceLine,
    AdobeAssetDataSourceDraw,
    AdobeAssetDataSourceCompositions
}
