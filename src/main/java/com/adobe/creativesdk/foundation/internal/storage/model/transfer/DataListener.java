/*
 * Receives a transfer's result as raw bytes, alongside the inherited error and progress callbacks.
 */
package com.adobe.creativesdk.foundation.internal.storage.model.transfer;

import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.storage.ProgressCallback;

public interface DataListener extends ErrorCallback, ProgressCallback {
    void onData(byte[] data);
}
