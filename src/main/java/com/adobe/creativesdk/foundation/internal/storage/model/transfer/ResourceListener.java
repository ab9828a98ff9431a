/*
 * Delivers a single resource entry as a transfer's result, alongside the inherited error and
 * progress callbacks.
 */
package com.adobe.creativesdk.foundation.internal.storage.model.transfer;

import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.internal.storage.model.resources.ResourceEntry;
import com.adobe.creativesdk.foundation.storage.ProgressCallback;

public interface ResourceListener extends ErrorCallback, ProgressCallback {
    void onResource(ResourceEntry resource);
}
