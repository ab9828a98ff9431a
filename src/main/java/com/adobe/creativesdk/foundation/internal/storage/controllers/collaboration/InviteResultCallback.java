/*
 * Handles the outcome of the invite call started by InviteCollaboratorFragment.sendInvite. A
 * failure becomes an error message in the fragment. A created invite is delivered through
 * notifyInvite, which dismisses the dialog. If the fragment is stopped, the invite is instead kept
 * as a PendingInvite for onStart to deliver.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.collaboration.AdobeCollaborationException;
import com.adobe.creativesdk.foundation.internal.collaboration.CollaborationItemCallback;
import com.adobe.creativesdk.foundation.internal.collaboration.model.Invite;

class InviteResultCallback implements CollaborationItemCallback {

    /**
     * Ref to outside class
     */
    final InviteCollaboratorFragment owner;

    /**
     * @param owner Ref to InviteCollaboratorFragment class.
     */
    InviteResultCallback(InviteCollaboratorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(AdobeCollaborationException error) {
        // A 404 status selects the network error string; every other status gets the generic
        // invite error.
        if (error.getStatusCode() == 404) {
            owner.showErrorMessage(owner.getResources()
                                         .getString(R.string.collaboration_create_invite_error_network));
        } else {
            owner.showErrorMessage(owner.getResources()
                                         .getString(R.string.collaboration_create_invite_error));
        }
    }

    @Override
    public void onItem(Invite item) {
        // stopped is set in onStop and cleared in onStart and sendInvite, so delivery waits until
        // the fragment is started again.
        if (owner.stopped) {
            // Keep the invite until the fragment is started again
            owner.pendingInvite = new PendingInvite(owner);
            owner.pendingInvite.invite = item;
        } else {
            owner.notifyInvite(item);
        }
    }
}
