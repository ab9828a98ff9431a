/*
 * Bridges one loader's PageLoadListener callbacks to DataSourceManager for a single data source
 * type. Only onDataReady acts, forwarding the stored type to onDataSourceReady; the start, end,
 * page-count and error callbacks do nothing.
 */
package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.storage.AdobeAssetDataSourceType;
import com.adobe.creativesdk.foundation.storage.AdobeAssetException;

/** DataSourceLoadListener contains reference to a specific DataSourceType and notifies
 *  the DataSourceManager when that data source is ready.*/
class DataSourceLoadListener implements PageLoadListener {
    private AdobeAssetDataSourceType dataSourceType;

    DataSourceLoadListener(AdobeAssetDataSourceType type)
    {
        dataSourceType = type;
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    public void onDataReady()
    {
        // getInstance creates the manager on demand, so this check always passes. Each call lowers
        // the manager's pending count by one.
        if (DataSourceManager.getInstance() != null)
            DataSourceManager.getInstance().onDataSourceReady(dataSourceType);
    }

    @Override
    public void onPageCount(int count) {

    }

    @Override
    public void onLoadError(AdobeAssetException e) {

    }
}
