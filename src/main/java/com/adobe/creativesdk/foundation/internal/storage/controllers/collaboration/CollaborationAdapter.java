/*
 * Feeds the collaborator list to a RecyclerView and acts as the AdapterHost for every row. The
 * items, the selection and the loading flag all live in CollaborationListController; the adapter
 * reads them there. Host calls for context, storage and the loading indicator are forwarded to the
 * CollaborationHost held by the controller's weak reference. Each bind first resets the row, then
 * sets its position, delete state and enabled flag. It then fills the row as a collaborator (view
 * type 0) or an invite (view type 1).
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.collaboration.model.CollaboratorEntry;
import com.adobe.creativesdk.foundation.internal.collaboration.model.Invite;
import com.adobe.creativesdk.foundation.internal.collaboration.model.NewCollaborator;
import com.adobe.creativesdk.foundation.storage.AssetCollection;

public class CollaborationAdapter extends RecyclerView.Adapter implements AdapterHost {
    final CollaborationListController controller;

    public CollaborationAdapter(CollaborationListController controller, Context context) {
        this.controller = controller;
    }

    @Override
    public int getSelected() {
        return this.controller.selectedPosition;
    }

    /**
     * Position -1 clears the selection and tells the host the selection changed; any other
     * position asks the host to show progress instead.
     */
    @Override
    public void setSelected(int position) {
        this.controller.selectedPosition = position;
        if (this.controller.selectedPosition == -1) {
            this.controller.onSelectionChanged();
        } else {
            this.controller.showProgress();
        }
    }

    /**
     * Invite rows get no avatar. Collaborator rows start an asynchronous avatar load tagged with
     * the position, so a result that arrives after the row is reused can be dropped.
     */
    protected void bindCollaborator(CollaboratorItem item, CollaboratorEntry e, int position) {
        if (!e.isInvite()) {
            this.controller.loadAvatar((LeaveOrDeleteDialog) item, (NewCollaborator) e, position);
        }
    }

    protected CollaboratorEntry getItemAt(int position) {
        return this.controller.getItem(position);
    }

    protected int itemCount() {
        return this.controller.items.size();
    }

    @Override
    public Context getContext() {
        // hostRef.get() returns null once the host has been collected, and these forwarding calls
        // would then throw NullPointerException, so the host must outlive the list.
        return ((CollaborationHost) this.controller.hostRef.get()).getActivity();
    }

    @Override
    public AssetCollection getStorage() {
        return ((CollaborationHost) this.controller.hostRef.get()).getStorage();
    }

    @Override
    public void showLoading() {
        ((CollaborationHost) this.controller.hostRef.get()).showLoading();
    }

    @Override
    public void hideLoading() {
        ((CollaborationHost) this.controller.hostRef.get()).hideLoading();
    }

    @Override
    public void removeItem(int i) {
        this.controller.removeItem(i);
    }

    /**
     * Hook that refreshAdapter calls before each full redraw; it does nothing here.
     */
    protected void onReset() {
    }

    public RecyclerView.Adapter asAdapter() {
        return this;
    }

    public void notifyChanged() {
        asAdapter().notifyDataSetChanged();
    }

    public boolean isLoading() {
        return this.controller.loading;
    }

    @Override
    public void hideProgress() {
        this.controller.hideProgress();
    }

    @Override
    public int getItemCount() {
        return itemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return this.controller.viewTypeAt(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Both view types share one layout; CollaborationViewHolder chooses the row object from
        // viewType.
        View v = inflater.inflate(R.layout.adobe_collaboration_list_view, parent, false);
        return new CollaborationViewHolder(this, v, this, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // recycle clears the position, picture, enabled flag and subclass state so nothing from
        // the row's previous item survives; the setEnabled call that follows overrides the reset.
        CollaboratorEntry e = getItemAt(position);
        ((CollaborationViewHolder) holder).getItem().recycle();
        ((CollaborationViewHolder) holder).getItem().setPosition(position);
        ((CollaborationViewHolder) holder).getItem().setDeleteShown(this.controller.selectedPosition == position);
        ((CollaborationViewHolder) holder).getItem().setEnabled(!isLoading()); // rows wait while the list loads
        // The holder's viewType is fixed at creation and matches viewTypeAt for this position,
        // because RecyclerView only binds holders created for that type.
        switch (((CollaborationViewHolder) holder).viewType) {
            case 0:
                NewCollaborator c = (NewCollaborator) e;
                LeaveOrDeleteDialog item = (LeaveOrDeleteDialog) ((CollaborationViewHolder) holder).getItem();
                String memberId = c.getUserId();
                item.setMemberId(memberId);
                // Flags the row as the signed-in user's own entry when its member id equals the
                // cached session user id.
                item.setLeaving(memberId.equals(this.controller.getUserId()));
                item.setOwner(c.isOwner());
                item.showPrompt(c.getName());
                bindCollaborator(item, e, position);
                return;
            // Invite rows always show the placeholder picture, not an avatar.
            case 1:
                Invite i = (Invite) e;
                InviteeItem item2 = (InviteeItem) ((CollaborationViewHolder) holder).getItem();
                item2.setInviteeEmail(i.getEmail());
                item2.bindInvitee(i.getDisplayName());
                item2.showPlaceholderImage();
                return;
            default:
                return;
        }
    }
}
