/*
 * Positive-button handler for DiscardEditsDialog; it reaches the editor activity through the
 * fragment and tells it to discard edits.
 */
package com.adobe.creativesdk.aviary.dialog;

import android.content.DialogInterface;

import com.adobe.creativesdk.aviary.AdobeImageEditorActivity;

class ConfirmDiscardListener implements DialogInterface.OnClickListener {
	final DiscardEditsDialog fragment;

	ConfirmDiscardListener (DiscardEditsDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The cast throws ClassCastException if the fragment is hosted by any activity other than
		// the image editor.
		final AdobeImageEditorActivity activity = (AdobeImageEditorActivity) fragment.getActivity();
		activity.discardEdits(true);
	}
}
