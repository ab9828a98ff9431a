/*
 * Forwards data events of the wrapped agent adapter to AgentGridAdapter: a change calls
 * notifyDataSetChanged and an invalidation calls notifyDataSetInvalidated, refreshing the grids
 * bound to it.
 */
package com.torbetix.lyve.adapters;

import android.database.DataSetObserver;
import android.util.Log;

class AgentGridAdapterObserver extends DataSetObserver {
    final AgentGridAdapter gridAdapter;
    AgentGridAdapterObserver(AgentGridAdapter adapter) {
        gridAdapter = adapter;
    }

    @Override
    public void onChanged() {
        Log.i(gridAdapter.TAG, "onChanges(): EntityCursor");
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
        gridAdapter.notifyDataSetInvalidated();
    }
}
