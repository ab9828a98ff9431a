/*
 * Lets a caller be told how far an operation has progressed, as a double.
 */
package com.adobe.creativesdk.foundation.storage;

public interface ProgressCallback {
    void onProgress(double progress);
}
