package com.torbetix.lyve.adapters;

import android.database.DataSetObserver;
import android.util.Log;

/**
 * Relays the event grid adapter's changes to EventGridWithHeaderAdapter and, once a header view
 * exists, refreshes that view with the event's data; invalidations are only forwarded.
 */
class HeaderDataObserver extends DataSetObserver {
	final EventGridWithHeaderAdapter owner;

	HeaderDataObserver(EventGridWithHeaderAdapter egwha) {
		owner = egwha;
	}

	@Override
	public void onChanged() {
		owner.notifyDataSetChanged();
		Log.d(owner.TAG, "onChanged()");

		// Before the first getView there is no header view to update.
		if (owner.mHeaderView != null) {
			Log.d(owner.TAG, "onChanged, updateFeeder()");
            Log.d(owner.TAG, "onChanged, mAdapter: " + owner.mAdapter.getCount());
			owner.mHeaderView.updateFeeder(owner.mEvent);
		}
	}
	
	@Override
	public void onInvalidated() {
		owner.notifyDataSetInvalidated();
	}

}
