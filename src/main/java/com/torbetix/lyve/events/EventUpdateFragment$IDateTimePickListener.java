package com.torbetix.lyve.events;

/**
 * Caller 1 means start time and 2 end time. timeInMillis is epoch milliseconds.
 */
interface EventUpdateFragment$IDateTimePickListener {
	void onDatePicked(int caller, long timeInMillis, String dateStr);
}
