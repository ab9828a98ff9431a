package com.adobe.creativesdk.foundation.internal.storage.model.transfer;

import com.adobe.creativesdk.foundation.storage.AdobeAssetException;

/**
 * Outcome of a storage request that returns no data.
 */
public interface CompletionCallback {
    void onComplete();

    void onError(AdobeAssetException error);
}
