/*
 * CommentModel.rename reports through this: onSuccess after a 2xx move reply, onFailure with the
 * mapped error.
 */
package com.adobe.creativesdk.foundation.internal.storage.model.transfer;

import com.adobe.creativesdk.foundation.storage.AdobeAssetException;

/**
 * Outcome of a rename.
 */
public interface AssetOperationCallback {
    void onSuccess();

    void onFailure(AdobeAssetException exception);
}
