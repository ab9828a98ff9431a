/*
 * Common error path for the collaboration result callbacks, with one AdobeCollaborationException
 * per failure.
 */
package com.adobe.creativesdk.foundation.internal.collaboration;

public interface CollaborationErrorCallback {
    void onError(AdobeCollaborationException error);
}
