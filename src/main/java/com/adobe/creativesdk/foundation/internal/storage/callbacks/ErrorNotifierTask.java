/*
 * Holds a ResponseListener and an AdobeNetworkException so that delivery of the failure can be
 * deferred; each call to run() forwards the stored exception to onFailure, so running it twice
 * notifies the listener twice.
 */
package com.adobe.creativesdk.foundation.internal.storage.callbacks;

import com.adobe.creativesdk.foundation.internal.storage.model.transfer.ResponseListener;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

/**
 * the ErrorNotifierTask is a wrapper class for running the
 * ResponseListener's onFailure method.
 */
class ErrorNotifierTask implements Runnable {
    final PhotoSession owner;
    final AdobeNetworkException error;
    final ResponseListener listener;

    ErrorNotifierTask(final PhotoSession inOwner, final ResponseListener inListener, final AdobeNetworkException inError) {
        owner = inOwner;
        listener = inListener;
        error = inError;
    }

    @Override
    public void run() {
        listener.onFailure(this.error);
    }
}
