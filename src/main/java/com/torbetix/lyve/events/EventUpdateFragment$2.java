package com.torbetix.lyve.events;

import android.location.Address;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

class EventUpdateFragment$2 implements AdapterView.OnItemClickListener {
	final EventUpdateFragment fragment;

	EventUpdateFragment$2(EventUpdateFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * A tap on an address suggestion becomes the temporary location.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d(EventUpdateFragment.TAG, "onItemSelected(): " + position);
		// A null list or a null entry is ignored.
		if(this.fragment.addresses != null) {
			if(this.fragment.addresses.get(position) != null) {
				Address address = (Address)this.fragment.addresses.get(position);
				// Only temporary values change. They reach the event on update, and cancel
				// restores the saved coordinates.
				this.fragment.mTempPosition = new LatLng(address.getLatitude(), address.getLongitude());
				if(this.fragment.mMarker != null) {
					this.fragment.mMarker.a(this.fragment.mTempPosition);
				} else {
					this.fragment.mMarker = this.fragment.mMap.a(new MarkerOptions().a(this.fragment.mTempPosition)
							.a(this.fragment.mEventInfoEdit.eventName).a(true));
				}

				this.fragment.mTempAddressFeatureName = address.getFeatureName();
				this.fragment.mTempAddressDescription = address.getAddressLine(0) + " " + address.getAddressLine(1);
				this.fragment.moveTheMap();
			}
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {}
}
