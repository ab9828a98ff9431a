/*
 * Loader loop for an EntityCursorAdapter: it blocks until a row position is queued, loads that
 * position's window, and repeats while the adapter is active.
 */
package com.torbetix.lyve.adapters;

import android.util.Log;

class RowLoader implements Runnable {
	final EntityCursorAdapter owner;
	
	RowLoader(EntityCursorAdapter eca) {
		owner = eca;
	}

	@Override
	public void run() {
		try {
            while (owner.mActive) {
                Log.d(owner.TAG, "Queue: " + owner.mRowRequests.size());
                int i = (Integer) owner.mRowRequests.take();
                owner.loadFrom(i);
            }
        } catch (final InterruptedException e) {
            Log.e(owner.TAG, "We are done", e);
        }
	}
}
