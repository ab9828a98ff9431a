package com.torbetix.lyve.adapters;

import android.database.DataSetObserver;

/**
 * Forwards change and invalidation events from the wrapped adapter to its MobjectGridAdapter, so
 * views attached to it redraw.
 */
class GridDataObserver extends DataSetObserver {
	final MobjectGridAdapter owner;

	GridDataObserver(MobjectGridAdapter mga) {
		owner = mga;
	}
	
	@Override
	public void onChanged() {
		owner.notifyDataSetChanged();
	}

	@Override
	public void onInvalidated() {
		owner.notifyDataSetInvalidated();
	}

}
