package com.torbetix.lyve.events;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

class EventUpdateFragment$3 implements View.OnFocusChangeListener {
	final EventUpdateFragment fragment;

	EventUpdateFragment$3(EventUpdateFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Leaving the address field applies mSelectedAddress the same way a tapped suggestion does.
	 */
	public void onFocusChange(View view, boolean hasFocus) {
		if(this.fragment.getActivity() != null) {
			if(!hasFocus) {
				// Mode 2 is SOFT_INPUT_STATE_HIDDEN, so the keyboard hides after leaving the
				// field.
				this.fragment.getActivity().getWindow().setSoftInputMode(2);
				// Without a selected address, only the keyboard mode changes.
				if(this.fragment.mSelectedAddress != null) {
					this.fragment.mTempPosition = new LatLng(this.fragment.mSelectedAddress.getLatitude(),
							this.fragment.mSelectedAddress.getLongitude());
					if(this.fragment.mMarker != null) {
						this.fragment.mMarker.a(this.fragment.mTempPosition);
					} else {
						this.fragment.mMarker = this.fragment.mMap.a(new MarkerOptions().a(this.fragment.mTempPosition)
								.a(this.fragment.mEventInfoEdit.eventName).a(true));
					}

					this.fragment.mTempAddressFeatureName = this.fragment.mSelectedAddress.getFeatureName();
					this.fragment.mTempAddressDescription = this.fragment.mSelectedAddress.getAddressLine(0) + " "
							+ this.fragment.mSelectedAddress.getAddressLine(1);
					this.fragment.moveTheMap();
				}

			}
		}
	}
}
