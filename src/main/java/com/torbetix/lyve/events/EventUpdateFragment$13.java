package com.torbetix.lyve.events;

import android.util.Log;

import com.torbetix.lyve.ui.LyveToast;
import com.torbetix.lyve.util.DateUtils;

class EventUpdateFragment$13 implements EventUpdateFragment$IDateTimePickListener {
	final EventUpdateFragment fragment;

	EventUpdateFragment$13(EventUpdateFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Caller 1 moves start and end together, and 2 sets only the end. Any other code is logged and
	 * ignored.
	 */
	public void onDatePicked(int caller, long timeInMillis, String dateStr) {
		Log.d(EventUpdateFragment.TAG, "onDatePicked() id:" + caller + " ms:" + timeInMillis + ", " + dateStr);
		switch(caller) {
		case 1:
			// Keep the current duration; fall back to one day or four hours when it is not positive
			long duration = this.fragment.mEventInfoEdit.endTimeInUTC - this.fragment.mEventInfoEdit.startTimeInUTC;
			if(duration <= 0L) {
				duration = this.fragment.mEventInfoEdit.isAllDay ? 86400000L : 14400000L;
			}

			// For example, 10:00–12:00 with a new start of 15:00 becomes 15:00–17:00. A timed
			// event with zero length gets 4 h (14400000 ms), and an all-day one 24 h (86400000
			// ms).
			this.fragment.mEventInfoEdit.startTimeInUTC = timeInMillis;
			this.fragment.mEventInfoEdit.endTimeInUTC = duration + this.fragment.mEventInfoEdit.startTimeInUTC;
			String startText;
			String endText;
			// All-day events show only the date. Others show date and time.
			if(!this.fragment.mEventInfoEdit.isAllDay) {
				startText = DateUtils.getShortishDateTime(this.fragment.mEventInfoEdit.startTimeInUTC);
				endText = DateUtils.getShortishDateTime(this.fragment.mEventInfoEdit.endTimeInUTC);
			} else {
				startText = DateUtils.getShortishDate(this.fragment.mEventInfoEdit.startTimeInUTC);
				endText = DateUtils.getShortishDate(this.fragment.mEventInfoEdit.endTimeInUTC);
			}

			this.fragment.mTvStartTime.setText(startText);
			this.fragment.mTvEndTime.setText(endText);
			break;
		case 2:
			// The end must be strictly after the start. An equal or earlier time shows a toast and
			// changes nothing.
			if(timeInMillis <= this.fragment.mEventInfoEdit.startTimeInUTC) {
				new LyveToast(this.fragment.getActivity(), 1).show(this.fragment.getResources().getString(2131231518));
				return;
			}

			this.fragment.mEventInfoEdit.endTimeInUTC = timeInMillis;
			String endTimeText;
			if(!this.fragment.mEventInfoEdit.isAllDay) {
				endTimeText = DateUtils.getShortishDateTime(this.fragment.mEventInfoEdit.endTimeInUTC);
			} else {
				endTimeText = DateUtils.getShortishDate(this.fragment.mEventInfoEdit.endTimeInUTC);
			}

			this.fragment.mTvEndTime.setText(endTimeText);
			Log.d(EventUpdateFragment.TAG, "New duration is : "
					+ (this.fragment.mEventInfoEdit.endTimeInUTC - this.fragment.mEventInfoEdit.startTimeInUTC));
			return;
		default:
			Log.w(EventUpdateFragment.TAG, "Unidentified caller : " + caller);
		}

	}
}
