/*
 * Contract that a mesh view uses to count, fetch and build item views for a list of storage
 * agents, and to redraw them after the list changes.
 */
package com.torbetix.lyve.ui;

import android.graphics.Rect;
import android.view.View;

import java.util.List;

public interface MeshAdapter {
    public int getCount ();

    public Object getItem (int position);

    public long getItemId (int position);

    public MeshItemView getView (int position,
                                 MeshItemView v);

    public void refresh(List storageAgents);

    public void refreshInPlace();

    public void updateDetailView(MeshItemView itemView, View detailView, Rect rect);
}
