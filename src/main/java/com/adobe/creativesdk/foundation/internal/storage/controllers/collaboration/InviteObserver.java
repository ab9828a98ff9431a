/*
 * Passes the invite dialog's outcome to an InviteController, calling onInvite when the data holds
 * an Invite and onInviteFailed otherwise.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration;

import com.adobe.creativesdk.foundation.internal.collaboration.model.Invite;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

class InviteObserver implements Observer {
    /**
     * Ref to outside class.
     */
    final InviteController controller;

    /**
     * @param controller Ref to InviteController class.
     */
    InviteObserver(InviteController controller) {
        this.controller = controller;
    }

    @Override
    public void update(Observable observable, Object data) {
        // data must be a HashMap like the one notifyInvite builds under the key "Invite"; any
        // other type throws ClassCastException.
        Invite invite = (Invite) ((HashMap) data).get("Invite");
        if (invite != null) {
            this.controller.onInvite(invite);
        } else {
            this.controller.onInviteFailed();
        }
    }
}
