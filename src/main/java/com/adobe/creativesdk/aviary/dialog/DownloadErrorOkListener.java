package com.adobe.creativesdk.aviary.dialog;

import android.content.DialogInterface;

class DownloadErrorOkListener implements DialogInterface.OnClickListener {
	final DownloadErrorDialog fragment;

	DownloadErrorOkListener (DownloadErrorDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Passes the hosting activity to a_2.b when OK is pressed.
		android.support.v4.app.a_2.b(fragment.getActivity());
	}
}
