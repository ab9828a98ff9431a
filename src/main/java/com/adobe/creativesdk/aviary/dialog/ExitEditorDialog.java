/*
 * Shows the same message and buttons as DiscardEditsDialog but wires them to the exit listeners,
 * whose confirm path also dismisses the dialog.
 */
package com.adobe.creativesdk.aviary.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.aviary.android.feather.sdk.R;

public class ExitEditorDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		return new AlertDialog.Builder(getActivity()).setMessage(R.string.feather_discard_edits)
				.setPositiveButton(R.string.feather_discard, new ConfirmExitListener(this))
				.setNegativeButton(android.R.string.cancel, new CancelExitListener(this)).create();
	}

}
