package com.torbetix.lyve.events;

import android.view.View;

class EventUpdateFragment$4 implements View.OnFocusChangeListener {
	final EventUpdateFragment fragment;

	EventUpdateFragment$4(EventUpdateFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Mode 5 is SOFT_INPUT_STATE_ALWAYS_VISIBLE while focused, and 2 is SOFT_INPUT_STATE_HIDDEN
	 * afterwards. Nothing happens while detached.
	 */
	public void onFocusChange(View view, boolean hasFocus) {
		if(this.fragment.getActivity() != null) {
			if(hasFocus) {
				this.fragment.getActivity().getWindow().setSoftInputMode(5);
			} else {
				this.fragment.getActivity().getWindow().setSoftInputMode(2);
			}
		}
	}
}
