/*
 * Finishes an invitation delete started by an InviteeItem. On success the row's current position
 * is removed from the list; on error a long toast reports the failure. In both cases the loading
 * indicator is hidden.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration;

import android.content.Context;
import android.widget.Toast;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.collaboration.AdobeCollaborationException;
import com.adobe.creativesdk.foundation.internal.collaboration.CollaborationCallback;

class DeleteInviteCallback implements CollaborationCallback {
    final InviteeItem item;

    DeleteInviteCallback(InviteeItem item) {
        this.item = item;
    }

    @Override
    public void onSuccess() {
        // Uses the row's position at completion time, so the row must still show the same invite
        // when the result arrives.
        this.item.host.removeItem(this.item.getPosition());
        this.item.host.hideLoading();
    }

    @Override
    public void onError(AdobeCollaborationException error) {
        Context context = this.item.host.getContext();
        int toastDuration = Toast.LENGTH_LONG;
        String message = this.item.host.getContext().getResources().getString(R.string.COLLABORATION_INVITATION_DELETE_ERROR);
        Toast.makeText(context, message, toastDuration).show();
        this.item.host.hideLoading();
    }
}
