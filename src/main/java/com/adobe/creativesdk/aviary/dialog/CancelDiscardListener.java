/*
 * Negative-button handler for DiscardEditsDialog: it only dismisses the dialog and leaves the
 * edits untouched.
 */
package com.adobe.creativesdk.aviary.dialog;

import android.content.DialogInterface;

class CancelDiscardListener implements DialogInterface.OnClickListener {
	final DiscardEditsDialog fragment;

	CancelDiscardListener (DiscardEditsDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
