package com.torbetix.lyve.events;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torbetix.lyve.ui.LyveToast;

/**
 * Click handler for the event edit screen. Every branch returns, so no later case runs, and an
 * unknown view id does nothing.
 */
class EventUpdateFragment$10 implements View.OnClickListener {
	final EventUpdateFragment fragment;

	EventUpdateFragment$10(EventUpdateFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		switch(view.getId()) {
		case 2131821412:
			// Caller code 1 is the start time and 2 the end time; the pick comes back through
			// mDateTimePickListener with that code.
			this.fragment.showDatePicker(1, this.fragment.getActivity(), this.fragment.mEventInfoEdit.startTimeInUTC, this.fragment.mDateTimePickListener);
			return;
		case 2131821413:
			this.fragment.showDatePicker(2, this.fragment.getActivity(), this.fragment.mEventInfoEdit.endTimeInUTC, this.fragment.mDateTimePickListener);
			return;
		case 2131821374:
			Log.d(EventUpdateFragment.TAG, "Cancel out");
			this.fragment.hideKeyboard();
			// With the map expanded, cancel only drops the picked place and collapses the map.
			// Otherwise it leaves the screen without saving.
			if(this.fragment.inFullMap) {
				// Drop the picked location and put the marker back on the saved one
				this.fragment.mTempPosition = new LatLng(this.fragment.mEventInfoEdit.latitude, this.fragment.mEventInfoEdit.longitude);
				this.fragment.mTempAddressFeatureName = null;
				this.fragment.mTempAddressDescription = null;
				if(this.fragment.mMarker != null) {
					this.fragment.mMarker.a(this.fragment.mTempPosition);
				} else {
					this.fragment.mMarker = this.fragment.mMap.a(new MarkerOptions().a(this.fragment.mTempPosition)
							.a(this.fragment.mEventInfoEdit.eventName).a(true));
				}

				this.fragment.collapse(this.fragment.mMapView);
				return;
			} else {
				((EventHelperActivity)this.fragment.getActivity()).popFragment();
				return;
			}
		case 2131821408:
			this.fragment.hideKeyboard();
			// With the map expanded, this button only collapses it and keeps the temporary
			// location for a later update.
			if(this.fragment.inFullMap) {
				this.fragment.collapse(this.fragment.mMapView);
				return;
			} else {
				// Disabled while the progress shows so a second tap cannot send twice. Every early
				// return below turns it back on.
				this.fragment.mBtnUpdate.setClickable(false);
				this.fragment.showWaitProgressWhileUpdate(true);
				this.fragment.mEventInfoEdit.eventName = this.fragment.mEtEventTitle.getEditableText().toString().trim();
				// Temporary map choices replace the stored values only when one was made.
				if(this.fragment.mTempAddressFeatureName != null) {
					this.fragment.mEventInfoEdit.locationName = this.fragment.mTempAddressFeatureName;
				}

				if(this.fragment.mTempAddressDescription != null) {
					this.fragment.mEventInfoEdit.address = this.fragment.mTempAddressDescription;
				}

				if(this.fragment.mTempPosition != null) {
					this.fragment.mEventInfoEdit.latitude = this.fragment.mTempPosition.a;
					this.fragment.mEventInfoEdit.longitude = this.fragment.mTempPosition.b;
				}

				String passcode = this.fragment.mEtPassword.getEditableText().toString().trim();
				boolean makePrivate = this.fragment.mCbMakePrivate.isChecked();
				// A passcode only has to be non-empty when privacy is on and the passcode was
				// touched. An untouched passcode is kept as it is.
				if(makePrivate && this.fragment.mEventInfoEdit.passcodeChanged && passcode.length() < 1) {
					LyveToast toast = new LyveToast(this.fragment.getActivity(), 1);
					String message = this.fragment.getResources().getString(2131231520);
					this.fragment.showWaitProgressWhileUpdate(false);
					toast.show(message);
					this.fragment.mBtnUpdate.setClickable(true);
					return;
				}

				if(makePrivate) {
					if(this.fragment.mEventInfoEdit.passcodeChanged) {
						this.fragment.mEventInfoEdit.passcode = passcode;
					}
				} else {
					// A public event keeps no passcode.
					this.fragment.mEventInfoEdit.passcode = "";
					this.fragment.mEventInfoEdit.passcodeRequired = false;
				}

				// When the name check fails, the screen stays open with the button usable again.
				if(!((EventHelperActivity)this.fragment.getActivity()).verifyEventName(this.fragment.mEventInfoEdit.eventName)) {
					this.fragment.mBtnUpdate.setClickable(true);
					this.fragment.showWaitProgressWhileUpdate(false);
					return;
				} else {
					// An event without id is not stored yet: hand it back to the activity instead of committing it
					if(this.fragment.mEventInfoEdit.eventId == 0L) {
						Log.d(EventUpdateFragment.TAG, "Update information and pop = " + this.fragment.mEventInfoEdit.toString());
						this.fragment.mEventInfoEdit.passcodeChanged = false;
						EventHelperActivity.setEvent(this.fragment.mEventInfoEdit);
						Activity activity = this.fragment.getActivity();
						if(activity != null) {
							this.fragment.showWaitProgressWhileUpdate(false);
							((EventHelperActivity)activity).popFragment();
							return;
						}
					} else {
						Log.d(EventUpdateFragment.TAG, "Update information and commit EventInfo = " + this.fragment.mEventInfoEdit.toString());
						// This branch does not turn the button back on or hide the progress
						// itself.
						EventCmdHelper.changeEvent(this.fragment.mEventInfoEdit, new EventUpdateFragment$10$1(this));
						return;
					}
					return;
				}
			}
		default:
		}
	}
}
