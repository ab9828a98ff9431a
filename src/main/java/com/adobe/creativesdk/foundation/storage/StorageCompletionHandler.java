package com.adobe.creativesdk.foundation.storage;

/**
 * Signals that a library's elements were fetched.
 */
public interface StorageCompletionHandler {
    void onSuccess();
}
