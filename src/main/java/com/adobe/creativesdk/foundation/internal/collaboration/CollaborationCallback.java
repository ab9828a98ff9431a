package com.adobe.creativesdk.foundation.internal.collaboration;

/**
 * Outcome of deleting an invitation.
 */
public interface CollaborationCallback extends CompletionCallback {
}
