package com.torbetix.lyve.events;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class EventUpdateFragment$16 implements TextWatcher {
	final EventUpdateFragment fragment;

	EventUpdateFragment$16(EventUpdateFragment fragment) {
		this.fragment = fragment;
	}

	public void afterTextChanged(Editable editable) {}

	public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

	/**
	 * Asks for suggestions only from three characters up, and only once a last location is known.
	 * Shorter text does nothing.
	 */
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		Log.d(EventUpdateFragment.TAG, "onTextChanged(): " + text);
		if(text.length() > 2) {
			if(this.fragment.mLastLocation != null) {
				this.fragment.mRetrieveAddresses.requestAddress(text.toString());
			}
		}

	}
}
