package com.torbetix.lyve.events;

import android.util.Log;

class EventUpdateFragment$6 implements Runnable {
	final EventUpdateFragment fragment;

	EventUpdateFragment$6(EventUpdateFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Reads mTempAddressDescription when it runs, not when it is created.
	 */
	public void run() {
		Log.d(EventUpdateFragment.TAG, "setting location : " + this.fragment.mTempAddressDescription);
		this.fragment.mAddress.setText(this.fragment.mTempAddressDescription);
	}
}
