/*
 * Run on the main handler after the postponement delay; it resets the postponement count and
 * starts a refresh task.
 */
package com.torbetix.lyve.adapters;

class RefreshRunnable implements Runnable {
	final EntityCursorAdapter owner;
	
	RefreshRunnable(EntityCursorAdapter eca) {
		owner = eca;
	}

	@Override
	public void run() {
		owner.mDelayedCycleCount = 0;
		(new RefreshCursorTask(owner)).execute();
	}
	
}
