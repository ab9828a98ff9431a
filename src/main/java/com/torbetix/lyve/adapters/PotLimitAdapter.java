/*
 * Exposes the wrapped adapter's first mLimit rows, or all of them with NO_LIMIT, forwarding items,
 * ids and views. When rows are hidden, it marks the last shown row with a pot view.
 * LimitDataObserver relays the wrapped adapter's changes, and setLimit notifies observers itself.
 */
package com.torbetix.lyve.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torbetix.lyve.R;

// Wraps an adapter and caps the number of items it exposes
public class PotLimitAdapter extends BaseAdapter {

    private final String TAG = PotLimitAdapter.class.getSimpleName();

    public static int NO_LIMIT = -1;

    private BaseAdapter mAdapter;

    private int mLimit;

    private DataSetObserver mObserver = new LimitDataObserver(this);

    public PotLimitAdapter(BaseAdapter adapter, int limit) {
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        mLimit = limit;
    }

    protected void finalize() throws Throwable {
        mAdapter.unregisterDataSetObserver(mObserver);
        super.finalize();
    }

    @Override
    public int getCount() {
        int adapterCount = mAdapter.getCount();
        // With limit 12, 30 wrapped rows give 12 and 5 give 5; NO_LIMIT returns the full count.
        if (mLimit != NO_LIMIT && adapterCount >= mLimit) {
            return mLimit;
        }
        return adapterCount;
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    public int getLimit() {
        return mLimit;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mAdapter.getView(position, convertView, parent);

        View pot = view.findViewById(R.id.pot);
        if (pot != null) {
            // With limit 12 and 30 rows, only position 11 shows the pot; with 12 or fewer rows, or
            // with NO_LIMIT, none does.
            if (position == mLimit - 1 && mLimit < mAdapter.getCount()) {
                pot.setVisibility(View.VISIBLE);
            } else {
                pot.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    public void setLimit(int limit) {
        mLimit = limit;
        notifyDataSetChanged();
    }

}
