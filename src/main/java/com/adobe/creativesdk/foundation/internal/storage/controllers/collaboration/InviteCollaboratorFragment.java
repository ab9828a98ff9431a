package com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.creativesdk.foundation.adobeinternal.session.SessionManager;
import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.collaboration.CollaborationManager;
import com.adobe.creativesdk.foundation.internal.collaboration.model.CollaboratorEntry;
import com.adobe.creativesdk.foundation.internal.collaboration.model.Invite;
import com.adobe.creativesdk.foundation.internal.utils.BaseDialogFragment;
import com.adobe.creativesdk.foundation.storage.Collection2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.regex.Pattern;

/**
 * Dialog fragment that invites a new collaborator by e-mail.
 */
public class InviteCollaboratorFragment extends BaseDialogFragment {
    /**
     * Set while the fragment is stopped.
     */
    boolean stopped = false;
    /**
     * Invite received while the fragment was stopped; delivered in {@link #onStart()}.
     */
    PendingInvite pendingInvite;
    /**
     * Existing members of the storage.
     * <p>
     * It's used in order to not send new invite if the email belongs to an existing member.
     */
    private ArrayList existingMembers;
    /**
     * The storage to invite the member
     */
    private Collection2 storage = null;
    /**
     * Notified with the created invite.
     */
    private Observer observer = null;

    /**
     * Sends the Invite object to the observer under the key "Invite" and closes the dialog.
     *
     * @param invite Invite object
     */
    void notifyInvite(Invite invite) {
        clearError();

        // The "Invite" key must match what InviteObserver reads.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("Invite", invite);

        // Without an observer the invite is dropped, but the dialog still closes.
        if (observer != null) {
            observer.update(null, data);
        }
        closeDialog();
    }

    /**
     * Cancels the current request and closes the current dialog.
     *
     * @see BaseDialogFragment#cancelRequest()
     */
    private void closeDialog() {
        cancelRequest();
        dismiss();
    }

    /**
     * Validates the syntax of the email parameter.
     *
     * @param emailSource :String to be validated.
     * @return true if valid syntax, false otherwise.
     */
    private boolean isValidEmail(String emailSource) {
        boolean matches = false;
        // Input shorter than 3 characters is rejected without running the pattern.
        if (emailSource != null && emailSource != "" && emailSource.length() >= 3) {
            String email = emailSource != null ? emailSource.trim() : emailSource;
            String msg = "^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
            matches = Pattern.compile(msg).matcher(email).find();
        }
        return matches;
    }

    /**
     * Show the error.
     *
     * @param message The error message.
     */
    public void showError(String message) {
        // The previous error is hidden before the new text is shown.
        hideError();
        showErrorText(message);
    }

    /**
     * Shows an error of the invite request.
     *
     * @param message The error message.
     */
    public final void showErrorMessage(String message) {
        showError(message);
    }

    @Override
    public void onCancel() {
        closeDialog();
    }

    /**
     * Sets the storage to invite the member to and the observer notified with the invite.
     */
    public void setup(Collection2 storage, Observer observer) {
        this.storage = storage;
        this.observer = observer;
    }

    /**
     * Set the existing members.
     *
     * @param list Members
     */
    public void setExistingMembers(ArrayList list) {
        existingMembers = list;
    }

    @Override
    public void onInviteClicked() {
        sendInvite();
    }

    @Override
    public void updateInviteButton() {
        // The button is enabled only while the current text is a syntactically valid address.
        if (getEmail() != null && isValidEmail(getEmail())) {
            enableInviteButton();
        } else {
            disableInviteButton();
        }
    }

    /**
     * Performs service call to invite the member.
     * If the entered email belongs to an existing member or to the current user, an error is shown.
     *
     * @see Collection2
     */
    public void sendInvite() {
        // With no email entered, nothing is sent.
        if (getEmail() == null) {
            return;
        }
        boolean isMember = false;
        String email = getEmail();
        if (existingMembers != null) {
            // Entries are cast to CollaboratorEntry and compared with String.equals, so the match
            // is exact and case-sensitive.
            for (int i = 0; i < existingMembers.size(); i++) {
                if (email.equals(((CollaboratorEntry) existingMembers.get(i)).getEmail())) {
                    isMember = true;
                    break;
                }
            }
        } else {
            closeDialog();
            return;
        }
        // A match with an existing member or with the signed-in user's id shows an error and sends
        // no request.
        if (isMember || SessionManager.getInstance().getUserProfile().getId().equals(email)) {
            showError(getResources().getString(R.string.COLLABORATION_ALREADY_USED));
        } else {
            clearError();
            // stopped is reset so a quick result is delivered directly instead of being held as
            // pending.
            stopped = false;
            showProgress();
            disableInviteButton();
            CollaborationManager collaborationManager = CollaborationManager.getInstance();
            // The result arrives in InviteResultCallback, which delivers it or holds it in
            // pendingInvite while stopped.
            collaborationManager.invite(storage, email, new InviteResultCallback(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Texts are set before setupViews so the views are built with them.
        setTitle(getResources().getString(R.string.CREATE_NEW_INVITE_TITLE));
        setPositiveText(getResources().getString(R.string.COLLABORATION_INVITE));
        setNegativeText(getResources().getString(R.string.COLLABORATION_INVITE_CANCEL));
        setHint(getResources().getString(R.string.COLLABORATE_INVITE_EDIT_TEXT_HINT));
        setupViews();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        // stopped is cleared first, so results arriving from now on go straight to notifyInvite.
        stopped = false;
        super.onStart();
        // A held invite is delivered, which also closes the dialog; a holder without an invite is
        // simply discarded.
        if (pendingInvite != null) {
            if (pendingInvite.invite != null) {
                notifyInvite(pendingInvite.invite);
            } else {
                pendingInvite = null;
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // While stopped, InviteResultCallback holds a successful invite instead of delivering it.
        stopped = true;
    }
}
