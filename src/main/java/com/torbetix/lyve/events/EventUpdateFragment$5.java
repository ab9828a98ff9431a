package com.torbetix.lyve.events;

import android.util.Log;

import com.google.android.gms.maps.c;
import com.google.android.gms.maps.j;

class EventUpdateFragment$5 implements j {
	final EventUpdateFragment fragment;

	EventUpdateFragment$5(EventUpdateFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Logs, then hands the map object to onGoogleMapReady unchanged.
	 */
	public void onMapReady(c map) {
		Log.d(EventUpdateFragment.TAG, "onMapReady().");
		this.fragment.onGoogleMapReady(map);
	}
}
