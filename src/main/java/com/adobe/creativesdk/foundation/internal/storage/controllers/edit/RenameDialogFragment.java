/*
 * Dialog that asks for a new name and renames one storage asset through the cloud's storage
 * service. initialize must supply the asset, observer and cloud, and setCompletionListener must
 * supply a dismiss listener, before use. The positive button is enabled only while the input is
 * non-empty. Confirming disables the button, shows progress, marks the edit session and dispatches
 * the edit-started command, then starts the rename with a RenameCallback. Success notifies the
 * observer and closes the dialog. Failure re-enables the button, shows an error while attached,
 * and notifies the observer.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloudServiceType;
import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.BrowserCommandDispatcher;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AdobeAssetViewBrowserCommandName;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.CommentModel;
import com.adobe.creativesdk.foundation.internal.utils.BaseDialogFragment;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import java.util.Observer;

public class RenameDialogFragment extends BaseDialogFragment {

	private AdobeCloud cloud;
	private AdobeStorageResource asset;
	private Observer observer;
	/**
	 * Set between onAttach and onDetach, so the failure text is resolved only while getResources()
	 * can be used.
	 */
	private boolean attached;
	private DismissListener completionListener;
	@Override
	public void onPositiveAction() {
		performRename();
	}

	private String resolveString(int resId) {
		return getResources().getString(resId);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Runs on any dismiss, so setCompletionListener must have been called before the dialog is
		// shown.
		completionListener.onDismiss();
	}

	private void cancelAndDismiss() {
		cancelRequest();
		// Allows dismissal even after the host has saved its state, which can happen when the
		// rename callback arrives late.
		dismissAllowingStateLoss();
	}

	private void performRename() {
		String rename = this.getInput();
		// The storage service is cast to CommentModel, so the cloud must return that type for this
		// service.
		CommentModel model = (CommentModel) this.cloud.getService(AdobeCloudServiceType.AdobeCloudServiceTypeStorage);
		// Disabled before the request so that a second tap cannot start another rename.
		// onRenameFailure enables it again.
		this.disablePositiveButton();
		this.showProgress();

		beginEditAction();

		model.rename(asset, rename, new RenameCallback(this));
	}

	private void beginEditAction() {
		EditSessionManager.setRunning(true);
		EditSessionManager.setPaused(true);
		BrowserCommandDispatcher.getInstance().dispatch(AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_EDIT_STARTED);
	}

	final void onRenameSuccess() {
		// The Observable argument is null; only the status value is passed.
		observer.update(null, AdobeCCFilesEditRenameOperationStatus.ADOBE_CC_FILES_EDIT_RENAME_OPERATION_STATUS_COMPLETED);
		cancelAndDismiss();
	}

	final void onRenameFailure() {
		hideProgress();
		// Re-enabled so the user can edit the name and retry.
		this.enablePositiveButton();
		if (attached) {
			showError(resolveString(R.string.adobe_asset_view_edit_rename_dialog_error_message));
		}
		observer.update(null, AdobeCCFilesEditRenameOperationStatus.ADOBE_CC_FILES_EDIT_RENAME_OPERATION_STATUS_FAILED);
	}

	public void setCompletionListener(DismissListener listener) {
		this.completionListener = listener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.attached = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.setTitle(resolveString(R.string.adobe_asset_view_edit_rename_dialog_title));
		this.setHint(resolveString(R.string.adobe_asset_view_edit_rename_dialog_hint_text));
		this.setNegativeText(resolveString(R.string.adobe_asset_view_edit_rename_dialog_negative_button));
		this.setPositiveText(resolveString(R.string.adobe_asset_view_edit_rename_dialog_positive_button));
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void initialize(AdobeStorageResource asset, Observer observer, AdobeCloud cloud) {
		this.asset = asset;
		this.observer = observer;
		this.cloud = cloud;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.attached = false;
	}

	@Override
	public void onTextChanged() {
		String input = this.getInput();
		// For example, clearing the field disables the button, and typing one character enables it
		// again.
		if (input == null || input.length() <= 0) {
			this.disablePositiveButton();
		} else {
			this.enablePositiveButton();
		}
	}

	private void handleCancel() {
		cancelAndDismiss();
	}

	@Override
	public void onNegativeAction() {
		handleCancel();
	}
}
