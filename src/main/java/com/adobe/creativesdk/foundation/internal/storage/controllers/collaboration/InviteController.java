/*
 * Opens the invite dialog and loads the folder's members behind it. show sets up the dialog,
 * registers a network status observer and starts the first load. A load clears loaded and shows
 * the progress view until the member list arrives. When the network comes back, the list is loaded
 * again, but only if it never arrived. A sent or failed invite removes the observer and then
 * refreshes or stops the host's loading.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.collaboration.CollaborationManager;
import com.adobe.creativesdk.foundation.internal.collaboration.model.Invite;
import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.storage.Collection2;

import java.util.Observer;

/**
 * Runs the invite dialog of a shared folder: loads the current members first (so they are not
 * invited again), reloads when the network comes back, and hands a sent invite to the host.
 */
public class InviteController {
    /**
     * True once the member list arrived.
     */
    boolean loaded;
    View progressView;
    InviteCollaboratorFragment fragment;
    private final CollaborationHost host;
    private final Collection2 storage;
    /**
     * Registered in show and removed in close; null when not registered.
     */
    private Observer reachabilityObserver;

    public InviteController(CollaborationHost host, Collection2 storage, View progressView) {
        this.host = host;
        this.storage = storage;
        this.progressView = progressView;
    }

    public void show(FragmentManager fragmentManager) {
        this.fragment = new InviteCollaboratorFragment();
        // The fragment is set up before the load starts and shown after it.
        this.fragment.setup(this.storage, new InviteObserver(this));
        this.reachabilityObserver = new ReachabilityObserver(this);
        NotificationCenter.getInstance().addObserver(AdobeInternalNotificationID.AdobeNetworkStatusChangeNotification, this.reachabilityObserver);
        retry();
        this.fragment.show(fragmentManager, "Invite");
    }

    private void close() {
        // The null check and the reset make a second close do nothing.
        if (this.reachabilityObserver != null) {
            NotificationCenter.getInstance().removeObserver(AdobeInternalNotificationID.AdobeNetworkStatusChangeNotification, this.reachabilityObserver);
            this.reachabilityObserver = null;
        }
    }

    /**
     * Loads the member list again.
     */
    void retry() {
        // loaded is cleared before updateViews, so the progress view shows while the request runs.
        this.loaded = false;
        updateViews();
        CollaborationManager.getInstance().getCollaborators(this.storage, new CollaboratorsListener(this));
    }

    /**
     * The progress view shows while the list loads.
     */
    void updateViews() {
        if (this.progressView != null) {
            this.progressView.setVisibility(this.loaded ? View.GONE : View.VISIBLE);
        }
    }

    void showLoadError() {
        Toast.makeText(this.host.getActivity(), R.string.collaboration_load_error, Toast.LENGTH_LONG).show();
    }

    void onReachable() {
        // The list is loaded again only if it has not arrived yet.
        if (!this.loaded) {
            retry();
        }
    }

    void onUnreachable() {
        // The message needs the fragment's resources, so it is shown only while the fragment is
        // added.
        if (this.fragment != null && this.fragment.isAdded()) {
            this.fragment.showErrorMessage(this.fragment.getResources().getString(R.string.collaboration_create_invite_error_network));
        }
    }

    void onInvite(Invite invite) {
        // The observer is removed before the host reloads its list.
        close();
        this.host.refreshCollaborators();
    }

    void onInviteFailed() {
        close();
        // After a failure the host only stops its loading; the list is not reloaded.
        this.host.hideLoading();
    }
}
