package com.adobe.creativesdk.foundation.storage;

/**
 * Whether a data source filter keeps or drops the listed sources. The spelling is the SDK's.
 */
public enum AdobeAssetDataSourceFilterType {
    ADOBE_ASSET_DATASOUCE_FILTER_INCLUSION,
    ADOBE_ASSET_DATASOUCE_FILTER_EXCLUSION
}
