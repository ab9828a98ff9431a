package com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration;

import android.widget.Toast;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.collaboration.AdobeCollaborationException;
import com.adobe.creativesdk.foundation.internal.collaboration.SuccessCallback;

/**
 * Callback for deleting another member; it hides loading on both outcomes.
 */
class DeleteMemberCallback implements SuccessCallback {
    /**
     * Ref to outside class.
     */
    final LeaveOrDeleteDialog dialog;

    /**
     * @param dialog Ref to LeaveOrDeleteDialog class.
     */
    DeleteMemberCallback(LeaveOrDeleteDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Hides the progress on the receiver and removes the current cell.
     */
    @Override
    public void onDone() {
        dialog.host.hideLoading();
        // The position is read when the request finishes, so it must still point at this cell
        // then.
        dialog.host.removeItem(dialog.getPosition());
    }

    /**
     * Shows a <code>Toast</code> and hides the progress on the receiver.
     */
    @Override
    public void onError(AdobeCollaborationException error) {
        // On failure the cell stays and a long toast reports the error.
        dialog.host.hideLoading();

        String message = dialog.host.getContext().getResources().getString(R.string.collaboration_delete_failure);
        Toast t = Toast.makeText(dialog.host.getContext(), message, Toast.LENGTH_LONG);
        t.show();
    }
}
