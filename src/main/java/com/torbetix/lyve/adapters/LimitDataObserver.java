package com.torbetix.lyve.adapters;

import android.database.DataSetObserver;

/**
 * Forwards change and invalidation events from the wrapped adapter to its PotLimitAdapter, so the
 * capped list follows it.
 */
class LimitDataObserver extends DataSetObserver {
	final PotLimitAdapter owner;

	LimitDataObserver(PotLimitAdapter pla) {
		owner = pla;
	}
	
	@Override
	public void onChanged() {
		owner.notifyDataSetChanged();
	}

	@Override
	public void onInvalidated() {
		super.onInvalidated();
		owner.notifyDataSetInvalidated();
	}

}
