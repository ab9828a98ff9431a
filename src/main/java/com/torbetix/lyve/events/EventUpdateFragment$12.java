package com.torbetix.lyve.events;

import android.view.View;

class EventUpdateFragment$12 implements View.OnFocusChangeListener {
	final EventUpdateFragment fragment;

	EventUpdateFragment$12(EventUpdateFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The hint changes only on gaining focus and only while attached.
	 */
	public void onFocusChange(View view, boolean hasFocus) {
		if(this.fragment.getActivity() != null && hasFocus) {
			this.fragment.mEtPassword.setHint(2131231522);
		}

	}
}
