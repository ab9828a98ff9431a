/*
 * Receives one Invite on success, or an error through the inherited onError.
 */
package com.adobe.creativesdk.foundation.internal.collaboration;

import com.adobe.creativesdk.foundation.internal.collaboration.model.Invite;

public interface CollaborationItemCallback extends CollaborationErrorCallback {
    void onItem(Invite response);
}
