/*
 * Asks the user to confirm discarding edits, wiring the discard button to ConfirmDiscardListener
 * and cancel to CancelDiscardListener.
 */
package com.adobe.creativesdk.aviary.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.aviary.android.feather.sdk.R;

public class DiscardEditsDialog extends DialogFragment {

	/**
	 * The fragment manager needs a public no-argument constructor to recreate the dialog after a
	 * configuration change.
	 */
	public DiscardEditsDialog() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		return new AlertDialog.Builder(getActivity()).setMessage(R.string.feather_discard_edits)
				.setPositiveButton(R.string.feather_discard, new ConfirmDiscardListener(this))
				.setNegativeButton(android.R.string.cancel, new CancelDiscardListener(this))
				.create();
	}

}
