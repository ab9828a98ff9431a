package com.adobe.creativesdk.foundation.internal.storage.model.transfer;

import com.adobe.creativesdk.foundation.storage.AdobeAssetException;

/**
 * Outcome of an erase or move.
 */
public interface StorageOperationCallback {
    void onSuccess();

    void onError(AdobeAssetException exception);
}
