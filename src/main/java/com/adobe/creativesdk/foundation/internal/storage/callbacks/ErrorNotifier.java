/*
 * Carries a network failure to a ResponseListener later: the listener and exception are captured
 * at construction, and run() passes that exception to the listener's onFailure on whichever thread
 * runs this Runnable.
 */
package com.adobe.creativesdk.foundation.internal.storage.callbacks;

import com.adobe.creativesdk.foundation.internal.storage.model.transfer.ResponseListener;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;

/**
 * the ErrorNotifier is a wrapper class for running the
 * ResponseListener's onFailure method.
 */
class ErrorNotifier implements Runnable {
    final PhotoSession owner;
    final AdobeNetworkException error;
    final ResponseListener listener;

    ErrorNotifier(final PhotoSession outerObj, final ResponseListener inListener, final AdobeNetworkException inError) {
        owner = outerObj;
        listener = inListener;
        error = inError;
    }

    @Override
    public void run() {
        listener.onFailure(error);
    }
}
