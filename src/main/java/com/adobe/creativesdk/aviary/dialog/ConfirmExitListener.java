/*
 * Positive-button handler for ExitEditorDialog: it makes the host editor activity discard its
 * edits and then dismisses the dialog.
 */
package com.adobe.creativesdk.aviary.dialog;

import android.content.DialogInterface;

import com.adobe.creativesdk.aviary.AdobeImageEditorActivity;

class ConfirmExitListener implements DialogInterface.OnClickListener {
	final ExitEditorDialog fragment;

	ConfirmExitListener (ExitEditorDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
            // The fragment must be attached to the editor activity, otherwise the cast or the call
            // fails.
            AdobeImageEditorActivity activity = (AdobeImageEditorActivity) fragment.getActivity();
            activity.discardEdits(true);
            dialog.dismiss();
	}
}
