/*
 * Negative-button handler for ExitEditorDialog: it only dismisses the dialog and leaves the edits
 * untouched.
 */
package com.adobe.creativesdk.aviary.dialog;

import android.content.DialogInterface;

class CancelExitListener implements DialogInterface.OnClickListener {
	final ExitEditorDialog fragment;

	CancelExitListener (ExitEditorDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
