/*
 * Passes any click to the details fragment's onFirstDetailsClicked handler, ignoring which view
 * was clicked.
 */
package com.telvono.sdk.ui.fragments;

import android.view.View;

class PublishDetailsFirstClickListener implements View.OnClickListener {

	PublishDetailsFirstClickListener(BehanceSDKPublishProjectDetailsFragment behanceSDKPublishProjectDetailsFragment) {
		this.fragment = behanceSDKPublishProjectDetailsFragment;
	}

	private final BehanceSDKPublishProjectDetailsFragment fragment;

	@Override
	public void onClick(View view) {
		fragment.onFirstDetailsClicked();
	}
}
