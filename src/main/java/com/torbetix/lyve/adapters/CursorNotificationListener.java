/*
 * Debounces change notifications for an EntityCursorAdapter: each one marks it stale and postpones
 * its refresh by two seconds.
 */
package com.torbetix.lyve.adapters;

import android.util.Log;

import com.torbetix.agentlib.NotificationManager.NotificationListener;
import com.torbetix.agentlib.NotificationManager.NotificationType;

class CursorNotificationListener extends NotificationListener {
	final EntityCursorAdapter owner;

	CursorNotificationListener(EntityCursorAdapter eca) {
		owner = eca;
	}

	@Override
	public void onNotify(NotificationType type) {
		Log.d(owner.TAG, "onNotify(): " + type);
		owner.mStale = true;
		owner.mHandler.removeCallbacks(owner.delayedRefreshRunner);
		// The count starts at zero, so six notifications in a row postpone; the seventh refreshes
		// at once and resets the count.
		if (owner.mDelayedCycleCount > 5) {
			owner.mDelayedCycleCount = 0;
			(new RefreshCursorTask(owner)).execute();
		} else {
			owner.mDelayedCycleCount++;
			owner.mHandler.postDelayed(owner.delayedRefreshRunner, 2000);
		}
	}
}
