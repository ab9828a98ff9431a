/*
 * Row logic for a pending invitation. It shows the invitee's name in bold followed by an invitee
 * label and offers a delete prompt. On delete it shows loading and asks CollaborationManager to
 * delete the invitation by email, and DeleteInviteCallback finishes the work.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.collaboration.CollaborationManager;

public class InviteeItem extends CollaboratorItem {
    private String inviteeEmail = null;

    @Override
    protected void bindView(View v) {
        setItemView(v);
        findInviteeViews();
    }

    public void bindInvitee(String displayName) {
        String inviteeString = getResourceString(R.string.COLLABORATION_INVITEE);
        // Only the display name is bolded; for example, "Ann" plus the label bolds characters 0 to
        // 3.
        int emailEnd = displayName.length();
        this.nameView.setText(makeBoldSpan(displayName + " " + inviteeString, emailEnd));
        this.deleteTextView.setText(String.format(this.host.getContext().getResources().getString(R.string.collaboration_delete_prompt), displayName));
    }

    @Override
    protected boolean canDelete() {
        return true;
    }

    @Override
    protected void onDelete() {
        this.host.showLoading();
        deleteInvite();
    }

    /**
     * This email identifies the invitation when it is deleted; clearState drops it on recycle, so
     * it must be set again on each bind.
     */
    public void setInviteeEmail(String inviteeEmail) {
        this.inviteeEmail = inviteeEmail;
    }

    public void showPlaceholderImage() {
        this.profilePic.setScaleType(ImageView.ScaleType.CENTER);
        this.profilePic.setImageResource(R.drawable.no_image);
    }

    @Override
    protected void clearState() {
        this.inviteeEmail = null;
    }

    private void deleteInvite() {
        CollaborationManager.getInstance().deleteInvitation(this.inviteeEmail, new DeleteInviteCallback(this));
    }

    /**
     * Repeats lookups already done by setItemView, leaving the same views in the fields.
     */
    private void findInviteeViews() {
        this.nameView = (TextView) this.itemView.findViewById(R.id.adobe_collaborator_name);
        this.profilePic = (ImageView) this.itemView.findViewById(R.id.adobe_collaborator_profile_pic);
    }
}
