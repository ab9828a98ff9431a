/*
 * Holds the set of data source types that the browser offers.
 */
package com.adobe.creativesdk.foundation.storage;

import java.util.EnumSet;

/**
 * The data sources (tabs) the browser offers.
 */
public class DataSourceFilter {
    private final EnumSet<AdobeAssetDataSourceType> dataSources;

    public DataSourceFilter(EnumSet<AdobeAssetDataSourceType> dataSources) {
        this.dataSources = dataSources;
    }

    /**
     * Returns the set passed to the constructor itself, not a copy, so later changes to that set
     * show through.
     */
    public EnumSet<AdobeAssetDataSourceType> getDataSources() {
        return dataSources;
    }
}
