// Stand-in for the asset-browser SDK's collaboration list entry (collaboration model, not in the first
// commit): a member or a pending invitation.
package com.adobe.creativesdk.foundation.internal.collaboration.model;

public interface CollaboratorEntry {
    boolean isInvite();

    String getEmail();
}
