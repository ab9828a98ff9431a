/*
 * Adapts AssetOperationCallback to RenameDialogFragment. Success calls onRenameSuccess and failure
 * calls onRenameFailure.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import com.adobe.creativesdk.foundation.internal.storage.model.transfer.AssetOperationCallback;
import com.adobe.creativesdk.foundation.storage.AdobeAssetException;

class RenameCallback implements AssetOperationCallback {
	final RenameDialogFragment dialog;

	RenameCallback(RenameDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSuccess() {
		this.dialog.onRenameSuccess();
	}

	@Override
	public void onFailure(AdobeAssetException e) {
		// Only the fact of failure is passed on. The exception itself is not forwarded.
		this.dialog.onRenameFailure();
	}
}
