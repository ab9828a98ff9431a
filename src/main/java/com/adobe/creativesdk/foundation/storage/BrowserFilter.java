package com.adobe.creativesdk.foundation.storage;

import java.util.EnumSet;

/**
 * Limits the browser to some file types (inclusion) or hides them (exclusion).
 */
public class BrowserFilter {
    private final EnumSet<AdobeAssetMimeTypes> values;
    private final AdobeAssetDataSourceFilterType mode;

    public BrowserFilter(EnumSet<AdobeAssetMimeTypes> values, AdobeAssetDataSourceFilterType mode) {
        this.values = values;
        this.mode = mode;
    }

    public EnumSet<AdobeAssetMimeTypes> getFilterValues() {
        return values;
    }

    public AdobeAssetDataSourceFilterType getFilterMode() {
        return mode;
    }
}
