/*
 * Progress callbacks for paged loading: start and end, data readiness, the running item count, and
 * load errors.
 */
package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.storage.AdobeAssetException;

public interface PageLoadListener {
    void onLoadStart();
    void onLoadEnd();
    void onDataReady();
    void onPageCount(final int count);
    void onLoadError(final AdobeAssetException e);
}
