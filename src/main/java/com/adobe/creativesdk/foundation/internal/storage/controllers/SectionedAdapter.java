/*
 * Turns flat grid positions into a section and an offset inside it. The header of each section
 * sits at that section's start position and its items follow at offsets 0, 1, 2 and so on. Start
 * positions and the total count are worked out together on the first read and kept until onDetach
 * clears them. Every position lookup walks those starts from the first section. Each bind then
 * asks the attached GridLayoutManager for the column span.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter of a grid made of sections, each a header followed by its items. Subclasses count the
 * sections and their items and bind headers and items; positions are mapped here. Every bound view
 * carries its holder as tag, and its span as set by the grid.
 */
public abstract class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final RecyclerViewController owner;
    /**
     * Position of each section's header, in section order; null means the cached layout is stale.
     * Example: sections with 3 and 2 items give {0, 4}.
     */
    private int[] sectionStarts;
    /**
     * Headers plus items over all sections, set together with sectionStarts; in the example above,
     * 7.
     */
    private int totalCount;
    /**
     * Held only while attached, so getColumnSpan can reach the layout manager.
     */
    private RecyclerView recyclerView;

    public SectionedAdapter(RecyclerViewController owner, Context context) {
        this.owner = owner;
    }

    protected abstract int computeSections();

    protected abstract int getItemCount(int section);

    protected abstract int getItemViewType(int section, int offset);

    protected abstract int getHeaderViewType(int section);

    protected abstract RecyclerView.ViewHolder onCreateSectionViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHeader(RecyclerView.ViewHolder holder, int section);

    protected abstract void onBindItem(RecyclerView.ViewHolder holder, int section, int offset);

    protected abstract void applyLayoutParams(RecyclerView.ViewHolder holder, SectionSpan span);

    /**
     * Sections are worked out again on the next read, and the grid redrawn.
     */
    public void onDetach() {
        this.sectionStarts = null;
        notifyDataSetChanged();
    }

    private void ensureSections() {
        // Each section takes one header row plus its items: counts 3 and 2 give starts 0 and 4 and
        // a total of 4 + 3 = 7.
        if (this.sectionStarts == null) {
            int count = computeSections();
            int[] starts = new int[count];
            int position = 0;
            for (int section = 0; section < count; section++) {
                starts[section] = position;
                position += 1 + getItemCount(section);
            }
            this.totalCount = position;
            this.sectionStarts = starts;
        }
    }

    public int getSectionForPosition(int position) {
        ensureSections();
        int section = 0;
        // Moves on while the next section starts at or before the position: with starts {0, 4},
        // position 5 passes 4 and lands in section 1.
        while (section + 1 < this.sectionStarts.length && this.sectionStarts[section + 1] <= position) {
            section++;
        }
        return section;
    }

    public boolean isHeader(int position) {
        ensureSections();
        // A position is a header only when it equals its section's start.
        return this.sectionStarts[getSectionForPosition(position)] == position;
    }

    @Override
    public int getItemCount() {
        ensureSections();
        return this.totalCount;
    }

    @Override
    public int getItemViewType(int position) {
        int section = getSectionForPosition(position);
        if (isHeader(position)) {
            return getHeaderViewType(section);
        }
        // Subtracting the start and one more skips the header: position 5 in the section starting
        // at 4 is item offset 0.
        return getItemViewType(section, position - this.sectionStarts[section] - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateSectionViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is set before binding, so the subclass already sees the holder on its view.
        holder.itemView.setTag(holder);
        int section = getSectionForPosition(position);
        if (isHeader(position)) {
            onBindHeader(holder, section);
        } else {
            onBindItem(holder, section, position - this.sectionStarts[section] - 1);
        }
        // Rows always span 1; columns come from the grid.
        applyLayoutParams(holder, new SectionSpan(getColumnSpan(position), 1));
    }

    private int getColumnSpan(int position) {
        RecyclerView.LayoutManager manager = this.recyclerView != null ? this.recyclerView.getLayoutManager() : null;
        if (manager instanceof GridLayoutManager) {
            // The grid's span lookup decides the width of this position.
            return ((GridLayoutManager) manager).getSpanSizeLookup().getSpanSize(position);
        }
        // The fallback is 1 when the adapter is not attached or the manager is not a grid.
        return 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
