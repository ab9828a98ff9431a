/*
 * Delivers one resource item as a result, with error reporting inherited but no progress callback.
 */
package com.adobe.creativesdk.foundation.internal.storage.model.transfer;

import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceItem;

public interface ResourceResultListener extends ErrorCallback {
    void onResult(ResourceItem resourceItem);
}
