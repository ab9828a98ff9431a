/*
 * Signals that a call returning no data has finished, or reports an error.
 */
package com.adobe.creativesdk.foundation.internal.collaboration;

public interface CompletionCallback extends CollaborationErrorCallback {
    void onSuccess();
}
