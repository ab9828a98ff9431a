package com.torbetix.lyve.util;

import android.util.Log;

/**
 * Timer for debugging. Create this at beginning of what you
 * are measuring and stop when done. The measurement is logged.
 * 
 * 
 */
public class DebugTimer {
	long mStart;

	public DebugTimer() {
		mStart = System.currentTimeMillis();
	}

	/**
	 * Elapsed ms are appended straight after message, so messages end with ": ". It uses
	 * wall-clock time, so clock changes skew the result.
	 */
	public void stop(String tag, String message) {
		long diff = System.currentTimeMillis() - mStart;
		Log.i(tag, message + diff);
	}
}
