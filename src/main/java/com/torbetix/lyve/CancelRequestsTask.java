package com.torbetix.lyve;

import android.os.AsyncTask;

/**
 * Background task to cancel AgentLib requests
 */
class CancelRequestsTask extends AsyncTask<Integer, Integer, Integer> {

	/**
	 * This is a strong reference, so the activity stays reachable until finish is called.
	 */
	final SharedContentLoaderActivity activity;
	
	/**
	 * Create a CancelRequestsTask with reference to current activity
	 * @param act
	 */
	public CancelRequestsTask( SharedContentLoaderActivity act ) {
		this.activity = act;
	}

	/**
	 * Cancels the pending requests in the background
	 */
	@Override
	protected Integer doInBackground(Integer... integers) {		
		// The set is cleared afterwards, so a second run cancels nothing.
		activity.cancelRequests();
		return 0;
	}
	
	/**
	 * Override to receive cancel request completion
	 */
	@Override
	protected void onPostExecute(Integer value) {
		// onPostExecute runs on the UI thread, after doInBackground has returned.
		activity.finish();
	}
}
