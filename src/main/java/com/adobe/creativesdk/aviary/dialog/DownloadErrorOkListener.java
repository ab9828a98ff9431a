/*
 * OK handler for DownloadErrorDialog; it keeps the fragment so it can still reach the host
 * activity when the button is pressed.
 */
package com.adobe.creativesdk.aviary.dialog;

import android.content.DialogInterface;

class DownloadErrorOkListener implements DialogInterface.OnClickListener {
	final DownloadErrorDialog fragment;

	DownloadErrorOkListener (DownloadErrorDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// OK closes the hosting activity.
		android.support.v4.app.ActivityCompat.finishAfterTransition(fragment.getActivity());
	}
}
