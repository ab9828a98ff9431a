/*
 * Passes any click to the details fragment's onSecondDetailsClicked handler, ignoring which view
 * was clicked.
 */
package com.telvono.sdk.ui.fragments;

import android.view.View;

class PublishDetailsSecondClickListener implements View.OnClickListener {

	PublishDetailsSecondClickListener(BehanceSDKPublishProjectDetailsFragment behanceSDKPublishProjectDetailsFragment) {
		this.fragment = behanceSDKPublishProjectDetailsFragment;
	}

	private final BehanceSDKPublishProjectDetailsFragment fragment;

	@Override
	public void onClick(View view) {
		fragment.onSecondDetailsClicked();
	}
}
