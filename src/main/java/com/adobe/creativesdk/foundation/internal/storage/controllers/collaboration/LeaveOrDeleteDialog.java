package com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration;

import android.graphics.Bitmap;
import android.view.View;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.collaboration.CollaborationManager;

/**
 * A subclass of <code>CollaboratorItem</code> that deletes a member or leaves the storage.
 */
public class LeaveOrDeleteDialog extends CollaboratorItem {

    /**
     * string representing the memberId of the receiver
     */
    private String memberId;

    /**
     * whether the member shown in this cell is the owner of the storage (the owner can not be deleted)
     */
    private boolean owner = false;
    /**
     * whether the current user leaves the storage instead of deleting a member
     */
    private boolean leaving = false;

    /**
     * Calls <code>CollaborationManager.getInstance().deleteMember</code> with <code>DeleteMemberCallback</code> as
     * Callback.
     *
     * @see DeleteMemberCallback
     */
    private void bindViews() {
        // On success the host removes this cell; on failure a toast is shown and the cell stays.
        CollaborationManager collaborationManager = CollaborationManager.getInstance();
        collaborationManager.deleteMember(host.getStorage(), memberId,
                                          new DeleteMemberCallback(this));
    }

    /**
     * Calls <code>CollaborationManager.getInstance().deleteMember</code> with <code>LeaveMemberCallback</code> as
     * Callback.
     *
     * @see LeaveMemberCallback
     */
    private void leaveStorage() {
        // Sends the same delete request with memberId, but on success this callback only hides
        // progress and keeps the cell.
        CollaborationManager collaborationManager = CollaborationManager.getInstance();
        collaborationManager.deleteMember(host.getStorage(), memberId,
                                          new LeaveMemberCallback(this));
    }

    /**
     * Sets the passed <code>Bitmap</code> to the profile picture.
     */
    public void setAvatar(Bitmap bitmap) {
        profilePic.setImageBitmap(bitmap);
    }

    /**
     * Sets the item view of this cell.
     *
     * @param view the view
     */
    @Override
    protected void bindView(View view) {
        setItemView(view);

    }

    /**
     * Sets the memberId of the Delete cell.
     */
    protected void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * Sets the leaving flag on the self cell.
     */
    public void setLeaving(boolean leaving) {
        this.leaving = leaving;
    }

    @Override
    protected boolean canDelete() {
        // An owner cell can never be deleted.
        return !owner;
    }

    /**
     * Shows progress, then leaves the storage or deletes the member.
     *
     * @see #leaveStorage
     * @see #bindViews
     */
    @Override
    protected void onDelete() {
        // Loading is shown first; both callbacks hide it on success and on error.
        host.showLoading();

        // leaving selects the leave callback; otherwise the member is deleted and the cell
        // removed.
        if (leaving) {
            leaveStorage();
        } else {
            bindViews();
        }
    }

    /**
     * Displays the necessary Owner/Delete information.
     */
    public void showPrompt(String name) {
        if (owner) {
            String role = getResourceString(R.string.COLLABORATION_OWNER);
            // name.length() marks where the plain name ends in the combined text, e.g. 3 for "Ann"
            // whatever role text follows.
            nameView.setText(makeBoldSpan(name + " " + role, name.length()));
        } else {
            nameView.setText(makeBoldSpan(name, name.length()));
        }

        // isEnabled returns leaving, so the leaving cell gets the leave prompt with the storage
        // name and any other cell gets the delete prompt with the member name.
        if (isEnabled()) {
            deleteTextView.setText(String
                                       .format(host.getContext().getResources()
                                                             .getString(R.string.collaboration_leave_prompt),
                                               host.getStorage().getName()));
        } else {
            deleteTextView.setText(String
                                       .format(host.getContext().getResources()
                                                             .getString(R.string.collaboration_delete_prompt), name));
        }

    }

    /**
     * Sets the owner flag on the Delete cell (i.e. whether the member can not be deleted).
     */
    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    @Override
    protected void clearState() {
        // All fields go back to defaults so the next bind starts with not owner, not leaving and
        // no member.
        leaving = false;
        memberId = null;
        owner = false;
    }

    /**
     * Returns the receiver's <code>leaving</code> property.
     * @return the receiver's <code>leaving</code> property.
     */
    public boolean isEnabled() {
        return leaving;
    }

}
