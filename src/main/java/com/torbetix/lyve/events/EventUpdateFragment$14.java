package com.torbetix.lyve.events;

import android.app.Activity;
import android.util.Log;

import com.android.datetimepicker.date.b_2;
import com.android.datetimepicker.date.e;
import com.torbetix.lyve.util.DateUtils;

import java.util.Calendar;

class EventUpdateFragment$14 implements e {
	final EventUpdateFragment fragment;
	final Calendar initCal;
	final int caller;
	final Activity activity;
	final EventUpdateFragment$IDateTimePickListener listener;

	EventUpdateFragment$14(EventUpdateFragment fragment, Calendar initCal, int caller, Activity activity, EventUpdateFragment$IDateTimePickListener listener) {
		this.fragment = fragment;
		this.initCal = initCal;
		this.caller = caller;
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * Fields not set here keep whatever initCal already held.
	 */
	public void onDateSet(b_2 dialog, int year, int month, int day) {
		Log.d(EventUpdateFragment.TAG, "onDateSet() y=" + year + " m=" + month + " d=" + day);
		// Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH.
		this.initCal.set(1, year);
		this.initCal.set(2, month);
		this.initCal.set(5, day);
		Log.d(EventUpdateFragment.TAG, "init DatePicker with : " + this.initCal.toString());
		// Timed events go on to the time picker with the same calendar, using its hour and minute
		// as the defaults.
		if(!this.fragment.mEventInfoEdit.isAllDay) {
			// Ask for the time next
			this.fragment.showTimePicker(this.caller, this.activity, this.initCal, this.initCal.get(11), this.initCal.get(12), this.listener);
			return;
		} else {
			// All-day picks are set to midnight (HOUR_OF_DAY, MINUTE). Seconds and milliseconds
			// stay as they were.
			this.initCal.set(11, 0);
			this.initCal.set(12, 0);
			long timeInMillis = this.initCal.getTimeInMillis();
			String dateStr = DateUtils.getShortishDate(timeInMillis, null);
			Log.d(EventUpdateFragment.TAG, "dateStr = " + dateStr);
			// Without a listener the pick is dropped.
			if(this.listener != null) {
				this.listener.onDatePicked(this.caller, timeInMillis, dateStr);
				return;
			}
		}

	}
}
