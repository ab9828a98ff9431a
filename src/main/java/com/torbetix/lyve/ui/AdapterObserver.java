/*
 * Re-applies the grid's current adapter through setAdapter each time that adapter reports a data
 * change.
 */
package com.torbetix.lyve.ui;

import android.database.DataSetObserver;

class AdapterObserver extends DataSetObserver {
	final SelectionGridView grid;

	AdapterObserver(SelectionGridView gridView) {
		grid = gridView;
	}

	@Override
	public void onChanged() {
		grid.setAdapter(grid.mData);
	}
};
