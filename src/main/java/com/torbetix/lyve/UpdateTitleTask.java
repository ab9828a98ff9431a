package com.torbetix.lyve;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * Background task to perform refresh of main title
 */
class UpdateTitleTask extends AsyncTask<String, Integer, String> {

	WeakReference mActivity;
	
	/**
	 * Create a UpdateTitleTask with reference to current activity
	 * @param act
	 */
	public UpdateTitleTask( SharedContentLoaderActivity act ) {
		mActivity = new WeakReference(act);
	}

	/**
	 * Passes the title through to onPostExecute
	 */
	@Override
	protected String doInBackground(String... strings) {
		// There is no real background work; the AsyncTask is only used to deliver the title on the
		// UI thread.
		return strings[0];
	}
	
	/**
	 * Sets the title on the activity, if it is still around
	 */
	@Override
	protected void onPostExecute(String message) {
		// The reference is weak, so a title arriving after the activity is gone is dropped.
		SharedContentLoaderActivity act = (SharedContentLoaderActivity) mActivity.get();
		if (act != null) {
			act.setTitle(message);
		}
	}
}
