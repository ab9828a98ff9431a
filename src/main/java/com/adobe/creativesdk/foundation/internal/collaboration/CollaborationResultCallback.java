/*
 * Receives a CollaboratorListResponse on success, or an AdobeCollaborationException through the
 * inherited onError.
 */
package com.adobe.creativesdk.foundation.internal.collaboration;

import com.adobe.creativesdk.foundation.internal.collaboration.model.CollaboratorListResponse;

public interface CollaborationResultCallback extends CollaborationErrorCallback {
    void onResult(CollaboratorListResponse response);
}
