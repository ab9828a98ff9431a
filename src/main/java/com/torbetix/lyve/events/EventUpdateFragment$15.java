package com.torbetix.lyve.events;

import android.util.Log;

import com.android.datetimepicker.time.RadialPickerLayout;
import com.android.datetimepicker.time.s;
import com.torbetix.lyve.util.DateUtils;

import java.util.Calendar;

class EventUpdateFragment$15 implements s {
	final EventUpdateFragment fragment;
	final Calendar tempDate;
	final EventUpdateFragment$IDateTimePickListener listener;
	final int caller;

	EventUpdateFragment$15(EventUpdateFragment fragment, Calendar tempDate, EventUpdateFragment$IDateTimePickListener listener, int caller) {
		this.fragment = fragment;
		this.tempDate = tempDate;
		this.listener = listener;
		this.caller = caller;
	}

	/**
	 * Completes a pick by putting the chosen time onto tempDate's date.
	 */
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		Log.d(EventUpdateFragment.TAG, "onTimeSet() y=" + this.tempDate.get(1) + " m=" + this.tempDate.get(2)
				+ " d=" + this.tempDate.get(5) + " H=" + hourOfDay);
		// Fields 11 and 12 are HOUR_OF_DAY and MINUTE. Seconds and milliseconds stay as tempDate
		// had them.
		this.tempDate.set(11, hourOfDay);
		this.tempDate.set(12, minute);
		long timeInMillis = this.tempDate.getTimeInMillis();
		String dateStr = DateUtils.getShortishDateTime(timeInMillis, null);
		Log.d(EventUpdateFragment.TAG, "dateStr = " + dateStr);
		// Without a listener the result is dropped.
		if(this.listener != null) {
			this.listener.onDatePicked(this.caller, timeInMillis, dateStr);
		}

	}
}
