package com.adobe.creativesdk.foundation.storage;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;

import java.util.EnumSet;

/**
 * the AssetBrowserConfig is the set of configurations provided
 * to the asset browser. See the members for the details of the
 * supported configurations. Note that each filter is optional.
 *
 */
public class AssetBrowserConfig {
    /** Edit options to control the general behavior of the asset browser */
    public EnumSet options;

    /**
     * A filter applied to the browser.
     *
     * @see BrowserFilter
     */
    public BrowserFilter sourceFilter;

    /**
     * A filter down list of data sources in the browser to choose from.
     *
     * @see DataSourceFilter
     */

    public DataSourceFilter assetFilter;

    /**
     * A filter down list of library items in the browser to choose from.
     *
     * @see LibraryFilterInfo
     */
    public LibraryFilterInfo libraryFilter;

    /**
     * A valid cloud to operate from. Should you not supply one,
     * the default cloud is used; if none is available, you will get an error.
     */

    public AdobeCloud cloud;
}
