/*
 * Signals that a call with no result data has finished, or reports an error through onError.
 */
package com.adobe.creativesdk.foundation.internal.collaboration;

public interface SuccessCallback extends CollaborationErrorCallback {
    void onDone();
}
