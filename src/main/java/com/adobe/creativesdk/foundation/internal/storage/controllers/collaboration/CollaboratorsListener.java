/*
 * Handles the result of a collaborator-list request for an InviteController, setting its loaded
 * flag and refreshing its views. On error it checks connectivity at that moment. When offline, the
 * controller moves to its unreachable state. Otherwise a load error is shown. On success it passes
 * the member list to the controller's fragment and then calls setupViews. When the list is null or
 * empty, a single owner entry built from the signed-in user's profile is passed instead.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration;

import android.view.View;

import com.adobe.creativesdk.foundation.adobeinternal.session.SessionManager;
import com.adobe.creativesdk.foundation.auth.AdobeAuthUserProfile;
import com.adobe.creativesdk.foundation.internal.collaboration.AdobeCollaborationException;
import com.adobe.creativesdk.foundation.internal.collaboration.CollaborationResultCallback;
import com.adobe.creativesdk.foundation.internal.collaboration.model.CollaboratorListResponse;
import com.adobe.creativesdk.foundation.internal.collaboration.model.NewCollaborator;
import com.adobe.creativesdk.foundation.internal.utils.ConnectivityHelper;

import java.util.ArrayList;

class CollaboratorsListener implements CollaborationResultCallback {
    /**
     * Ref to outside class.
     */
    final InviteController controller;

    /**
     * @param controller Ref to InviteController class.
     */
    CollaboratorsListener(InviteController controller) {
        this.controller = controller;
    }

    @Override
    public void onError(AdobeCollaborationException error) {
        // Connectivity is checked when the error arrives, so a failure while offline leads to the
        // unreachable state rather than a load-error message.
        if (!ConnectivityHelper.getInstance().isConnected()) {
            controller.loaded = false;
            controller.onUnreachable();
            controller.updateViews();
        } else {
            controller.loaded = false;
            controller.updateViews();
            controller.showLoadError();
        }
    }

    @Override
    public void onResult(CollaboratorListResponse result) {
        // loaded is set before updateViews so the refreshed views see the list as loaded.
        controller.loaded = true;
        controller.progressView.setVisibility(View.VISIBLE);
        controller.updateViews();
        // The null check comes first, so getCollaborators is only called on a non-null result.
        if (result == null || result.getCollaborators().size() == 0) {
            // No collaborators yet: show the current user as the owner
            ArrayList<NewCollaborator> items = new ArrayList<>();
            NewCollaborator owner = new NewCollaborator();
            // This entry's email becomes part of the member list that the fragment's sendInvite
            // compares against.
            AdobeAuthUserProfile profile = SessionManager.getInstance().getUserProfile();
            owner.setId(profile.getId());
            owner.setName(profile.getName());
            owner.setEmail(profile.getEmail());
            owner.setOwner(true);
            items.add(owner);
            controller.fragment.setExistingMembers(items);
        } else {
            controller.fragment.setExistingMembers(result.getCollaborators());
        }
        // Runs in both branches, after the existing members have been set.
        controller.fragment.setupViews();
    }
}
