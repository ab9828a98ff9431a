/*
 * Installs a span lookup at construction that asks spanOf for each position; spanOf needs both the
 * sectioned adapter, picked up when the adapter changes, and a ColumnSpanLookup given through
 * setSpanLookup. Until both are present every cell spans the whole width.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.adobe.creativesdk.foundation.internal.storage.controllers.SectionedAdapter;

import org.lucasr.twowayview.TwoWayLayoutManager;
import org.lucasr.twowayview.widget.SpannableGridLayoutManager;

/**
 * Vertical grid of a sectioned adapter: a header spans the full width, and an item of a section
 * with n columns spans the total column count divided by n.
 */
public class SpannedGridLayoutManager extends SpannableGridLayoutManager {
    ColumnSpanLookup spanLookup;
    SectionedAdapter adapter;

    public SpannedGridLayoutManager(int numColumns) {
        super(TwoWayLayoutManager.Orientation.VERTICAL, numColumns, 1);
        setSpanSizeLookup(new SectionSpanSizeLookup(this));
    }

    public void setSpanLookup(ColumnSpanLookup lookup) {
        this.spanLookup = lookup;
    }

    /**
     * Records a cell's span in its layout params and returns them.
     */
    public SpannableGridLayoutManager.LayoutParams applySpan(SpannableGridLayoutManager.LayoutParams params, int columnSpan, int rowSpan) {
        // Changes the given params in place and returns that same object.
        params.colSpan = columnSpan;
        params.rowSpan = rowSpan;
        return params;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        // An adapter that is not a SectionedAdapter is dropped, which makes every cell full width.
        this.adapter = newAdapter instanceof SectionedAdapter ? (SectionedAdapter) newAdapter : null;
    }

    int spanOf(int position) {
        if (this.adapter == null || this.spanLookup == null || this.adapter.isHeader(position)) {
            return getSpanCount();
        }
        int columns = this.spanLookup.getSectionColumnCount(this.adapter.getSectionForPosition(position));
        // With 6 columns, a 3-column section spans 2 each; a 4-column section rounds down to 1; a
        // 12-column section is held at 1 rather than 0; zero or fewer columns fall back to full
        // width.
        return columns > 0 ? Math.max(1, getSpanCount() / columns) : getSpanCount();
    }

    static class SectionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        final SpannedGridLayoutManager manager;

        SectionSpanSizeLookup(SpannedGridLayoutManager manager) {
            this.manager = manager;
        }

        @Override
        public int getSpanSize(int position) {
            return this.manager.spanOf(position);
        }
    }
}
