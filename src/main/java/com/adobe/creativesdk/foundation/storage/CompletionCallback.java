package com.adobe.creativesdk.foundation.storage;

/**
 * Signals that a load finished; failures go to a separate ErrorCallback.
 */
public interface CompletionCallback {
    void onCompletion();
}
