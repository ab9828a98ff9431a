/*
 * Holds one list row view and the row object that drives it. View type 1 gets an InviteeItem and
 * any other type a LeaveOrDeleteDialog; each is given the adapter host and bound to the view once.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class CollaborationViewHolder extends RecyclerView.ViewHolder {
    final CollaborationAdapter adapter;
    private CollaboratorItem item;
    public int viewType;

    public CollaborationViewHolder(CollaborationAdapter adapter, View v, AdapterHost host, int viewType) {
        super(v);
        this.adapter = adapter;
        this.item = null;
        this.viewType = viewType;
        if (this.viewType == 1) {
            this.item = new InviteeItem();
        } else {
            this.item = new LeaveOrDeleteDialog();
        }
        this.item.setHost(host);
        this.item.bindView(v);
    }

    public CollaboratorItem getItem() {
        return this.item;
    }
}
