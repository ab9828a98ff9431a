/*
 * Contract for reporting an asset load: start, cancel, reset, completion, and whole or partial
 * failure, each failure carrying an AdobeCSDKException.
 */
package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;

public interface AssetLoadListener {
    void onStart();
    void onCancel();
    void onReset();
    void onComplete();
    void onError(AdobeCSDKException exception);
    void onPartialError(AdobeCSDKException exception);
}
