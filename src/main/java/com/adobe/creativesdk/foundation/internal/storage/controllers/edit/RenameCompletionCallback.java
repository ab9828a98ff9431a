/*
 * When the rename UI is dismissed, finishes the fragment's host activity only if the edit is still
 * flagged as in progress; once RenameOperationCallback.onStopped has cleared the flag, a dismiss
 * leaves the activity open.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

class RenameCompletionCallback implements DismissListener {
    final AssetEditFragment fragment;

    RenameCompletionCallback(AssetEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        if (EditSessionManager.isEditInProgress()) {
            fragment.getHostActivity().finish();
        }
    }
}
