/*
 * On each transfer notification, whatever its type, adds to the grid's selection the catalog id of
 * every upload whose transferred bytes have reached its total.
 */
package com.torbetix.lyve.ui;

import com.torbetix.agentlib.ActiveTransfer;
import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.NotificationManager;

import java.util.EnumSet;
import java.util.List;

class UploadCompletedListener extends NotificationManager.NotificationListener {
	final SelectionGridView grid;

	UploadCompletedListener(SelectionGridView gridView) {
		grid = gridView;
	}

	@Override
	public void onNotify(NotificationManager.NotificationType type) {
		List<ActiveTransfer> transfers = AgentLib.getInstance().
				getActiveTransfers(EnumSet.of(ActiveTransfer.Direction.UPLOAD));
		for (ActiveTransfer trans : transfers) {
			// Because the test is >=, an upload with a total of 0 counts as complete.
			if (trans.getBytesTransferred() >= trans.getBytesTotal()) {
				grid.mSelection.add(trans.getCatalogId());
			}
		}
	}
}
