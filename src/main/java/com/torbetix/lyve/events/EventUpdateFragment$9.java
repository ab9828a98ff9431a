package com.torbetix.lyve.events;

import android.util.Log;
import android.widget.CompoundButton;

class EventUpdateFragment$9 implements CompoundButton.OnCheckedChangeListener {
	final EventUpdateFragment fragment;

	EventUpdateFragment$9(EventUpdateFragment fragment) {
		this.fragment = fragment;
	}

	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		boolean enable = true;
		Log.d(EventUpdateFragment.TAG, "onCheckedChanged() isChecked=" + isChecked);
		switch(button.getId()) {
		// Turning all-day on sets the end to start plus 24 h and disables the date and time
		// controls. Turning it off keeps the end and re-enables them.
		case 2131821411:
			this.fragment.mEventInfoEdit.isAllDay = isChecked;
			if(this.fragment.mEventInfoEdit.isAllDay) {
				this.fragment.mEventInfoEdit.endTimeInUTC = this.fragment.mEventInfoEdit.startTimeInUTC + 86400000L;
			}

			if(this.fragment.mEventInfoEdit.isAllDay) {
				enable = false;
			}

			this.fragment.enableDateAndTime(enable);
			return;
		case 2131821415:
			// Marks the passcode as changed so update checks it. Visibility 8 is GONE and 0 is
			// VISIBLE. Unchecking also clears the stored and typed passcode.
			this.fragment.mEventInfoEdit.passcodeChanged = true;
			this.fragment.mEventInfoEdit.passcodeRequired = isChecked;
			int visibility;
			if(!this.fragment.mEventInfoEdit.passcodeRequired) {
				visibility = 8;
			} else {
				visibility = 0;
			}

			this.fragment.mEtPassword.setVisibility(visibility);
			if(this.fragment.mEventInfoEdit.passcodeRequired) {
				return;
			}

			this.fragment.mEventInfoEdit.passcode = "";
			this.fragment.mEtPassword.setText("");
			return;
		default:
		}
	}
}
