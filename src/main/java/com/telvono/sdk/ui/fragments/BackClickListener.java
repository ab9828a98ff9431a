/*
 * Forwards a click on the title bar's back button to the owning TitleBarFragment's onBackClicked
 * handler.
 */
package com.telvono.sdk.ui.fragments;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	
	final TitleBarFragment fragment;

	BackClickListener(TitleBarFragment titleBarFragment) {
		this.fragment = titleBarFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onBackClicked();
	}
}
