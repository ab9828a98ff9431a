package com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration;

import com.adobe.creativesdk.foundation.internal.collaboration.model.Invite;

/**
 * Holder for an invite that arrived while the fragment was stopped; onStart delivers it when
 * invite is non-null.
 */
class PendingInvite {
    /**
     * Ref to outside class.
     */
    final InviteCollaboratorFragment fragment;
    /**
     * Invite received while the fragment was stopped.
     */
    Invite invite;

    /**
     * Create a new instance of <code>PendingInvite</code>.
     *
     * @param fragment Ref to InviteCollaboratorFragment class.
     */
    PendingInvite(InviteCollaboratorFragment fragment) {
        this.fragment = fragment;
    }
}
