/*
 * Reports a failed image download with a single OK button, whose DownloadErrorOkListener closes
 * the host activity.
 */
package com.adobe.creativesdk.aviary.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.aviary.android.feather.sdk.R;

public class DownloadErrorDialog extends DialogFragment {

	/**
	 * The fragment manager needs a public no-argument constructor to recreate the dialog after a
	 * configuration change.
	 */
	public DownloadErrorDialog() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.feather_attention)
				.setMessage(R.string.feather_error_download_image_message)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DownloadErrorOkListener(this))
				.create();
	}

}
