package com.torbetix.lyve.events;

import android.widget.ArrayAdapter;

/* package */ class EventUpdateFragment$RetrieveAddresses$1 implements Runnable {
	final EventUpdateFragment$RetrieveAddresses retrieveAddresses;
	final ArrayAdapter adapter;

	EventUpdateFragment$RetrieveAddresses$1(EventUpdateFragment$RetrieveAddresses retrieveAddresses, ArrayAdapter adapter) {
		this.retrieveAddresses = retrieveAddresses;
		this.adapter = adapter;
	}

	/**
	 * Installs the suggestion adapter on the address field and opens its drop-down at once.
	 */
	public void run() {
		this.retrieveAddresses.fragment.mAddress.setAdapter(this.adapter);
		this.retrieveAddresses.fragment.mAddress.showDropDown();
	}
}
