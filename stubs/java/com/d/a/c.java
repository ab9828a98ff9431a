// Stand-in for com.d.a.c, an outside grid view (not served here) that the app's SelectionGridView extends;
// the app uses only what android.widget.GridView offers, plus sections: an adapter whose items are
// adapters (SelectionGridView tells them so) shows, per section, the outer adapter's view as a header
// across the width, then rows of the section's items; a tap on an item reports its index in the
// section as the position and the section's number as the id.
package com.d.a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Space;

import java.util.ArrayList;
import java.util.List;

public class c extends GridView {
    private int mColumns = 1;

    public c(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setNumColumns(int numColumns) {
        mColumns = Math.max(1, numColumns);
        super.setNumColumns(getAdapter() instanceof Sections ? 1 : numColumns);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        boolean sectioned = adapter != null && adapter.getCount() > 0 && adapter.getItem(0) instanceof BaseAdapter;
        super.setNumColumns(sectioned ? 1 : mColumns);
        super.setAdapter(sectioned ? new Sections(adapter) : adapter);
    }

    /** The rows of a sectioned adapter: {section, index of the row's first item, or -1 for the header}. */
    private final class Sections extends BaseAdapter {
        private final ListAdapter mOuter;
        private final List<int[]> mRows = new ArrayList<>();

        Sections(ListAdapter outer) {
            mOuter = outer;
            for (int s = 0; s < outer.getCount(); s++) {
                mRows.add(new int[] {s, -1});
                for (int i = 0; i < ((BaseAdapter) outer.getItem(s)).getCount(); i += mColumns) {
                    mRows.add(new int[] {s, i});
                }
            }
        }

        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Object getItem(int position) {
            return mRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return mRows.get(position)[1] < 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int section = mRows.get(position)[0];
            int first = mRows.get(position)[1];
            if (first < 0) {
                return mOuter.getView(section, convertView, parent);
            }
            BaseAdapter items = (BaseAdapter) mOuter.getItem(section);
            LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(getContext());
            for (int k = 0; k < mColumns; k++) {
                final int index = first + k;
                View old = k < row.getChildCount() ? row.getChildAt(k) : null;
                View cell = index >= items.getCount() ? new Space(getContext())
                        : items.getView(index, old instanceof Space ? null : old, row);
                if (index < items.getCount()) {
                    cell.setOnClickListener(v -> {
                        if (getOnItemClickListener() != null) {
                            getOnItemClickListener().onItemClick(c.this, v, index, section);
                        }
                    });
                    cell.setOnLongClickListener(v -> getOnItemLongClickListener() != null
                            && getOnItemLongClickListener().onItemLongClick(c.this, v, index, section));
                }
                if (cell != old) {
                    if (old != null) {
                        row.removeViewAt(k);
                    }
                    row.addView(cell, k, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                }
            }
            return row;
        }
    }
}
