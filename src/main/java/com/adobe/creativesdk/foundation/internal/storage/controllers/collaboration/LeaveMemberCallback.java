package com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration;

import android.widget.Toast;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.collaboration.AdobeCollaborationException;
import com.adobe.creativesdk.foundation.internal.collaboration.SuccessCallback;

/**
 * Callback for the current user leaving the storage; the cell is kept on both outcomes.
 */
class LeaveMemberCallback implements SuccessCallback {

    /**
     * Ref to outside class.
     */
    final LeaveOrDeleteDialog dialog;

    /**
     * @param dialog Ref to LeaveOrDeleteDialog class.
     */
    LeaveMemberCallback(LeaveOrDeleteDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Hides the progress on the receiver dialog.
     */
    @Override
    public void onDone() {
        // Success hides both progress and loading, while an error only hides loading.
        dialog.host.hideProgress();
        dialog.host.hideLoading();
    }

    /**
     * Hides the progress and shows a <code>Toast</code> if the request fails.
     */
    @Override
    public void onError(AdobeCollaborationException error) {
        dialog.host.hideLoading();

        String message = dialog.host.getContext().getResources().getString(R.string.collaboration_leave_failure);
        Toast t = Toast.makeText(dialog.host.getContext(), message, Toast.LENGTH_LONG);
        t.show();
    }
}
