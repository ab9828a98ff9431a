/*
 * Forwards a click on the title bar's action button to the owning TitleBarFragment's
 * onForwardClicked handler.
 */
package com.telvono.sdk.ui.fragments;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {

	final TitleBarFragment fragment;

	ForwardClickListener(TitleBarFragment titleBarFragment) {
		this.fragment = titleBarFragment;
	}

	@Override
	public void onClick(View view) {
		fragment.onForwardClicked();
	}
}
