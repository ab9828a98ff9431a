/*
 * Runs the adapter's refresh on an AsyncTask worker thread, then tells its observers on the main
 * thread that the data changed.
 */
package com.torbetix.lyve.adapters;

import android.os.AsyncTask;
import android.util.Log;

class RefreshCursorTask extends AsyncTask<Void, Void, Void> {
	final EntityCursorAdapter owner;
	
	RefreshCursorTask(EntityCursorAdapter eca) {
		owner = eca;
	}

	@Override
	protected Void doInBackground(Void... params) {
		owner.refresh();
		return null;
	}

	@Override
	protected void onPreExecute() {
	}
	
	@Override
	protected void onPostExecute(Void result) {
		Log.i(owner.TAG, "RefreshCursorTask: onPostExecute()");
		owner.notifyDataSetChanged();
	}

}
