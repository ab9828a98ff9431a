package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

/**
 * Progress of an edit run: a fraction from 0 to 1 while it runs, then stopped once every asset
 * has a result (failures included), or cancelled when the user gave up.
 */
public interface EditCallback {
    void onProgress(double progress);

    void onStopped();

    void onCancelled();
}
