/*
 * Adds a selection overlay and tap-to-toggle selection to a list asset cell. initViews places the
 * overlay in the cell's image container, and setUp installs a click listener that calls
 * toggleSelection. toggleSelection flips the selected flag, shows or hides the overlay and reports
 * the cell's position to the SelectionListener. The adapter writes the controller's state back
 * through setSelected when it matches or binds a cell.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AssetListCell;

public class AssetSelectableCell extends AssetListCell {

    private View selectionOverlay;

    private boolean selected = false;

    /**
     * Must be set through setListener before the first click, because toggleSelection calls it
     * without a null check.
     */
    private SelectionListener listener;

    final void toggleSelection() {
        // When selection is disabled, the click is ignored and the flag, the overlay and the
        // listener stay untouched.
        if (listener.isSelectionEnabled()) {
            selected = !selected;
            updateOverlayVisibility();
            listener.onItemToggled(getPosition());
        }
    }

    private void updateOverlayVisibility() {
        if (selectionOverlay != null) {
            selectionOverlay.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        updateOverlayVisibility();
    }

    @Override
    protected void initViews() {
        super.initViews();
        LayoutInflater inflater = (LayoutInflater) getItemView().getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout container = (RelativeLayout) getItemView().findViewById(R.id.assetview_assetlist_assetcell_imagecontainer);
        selectionOverlay = inflater.inflate(R.layout.adobe_assetcell_selection_fragme, container, false);
        selectionOverlay.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Index 1 layers the overlay above the container's first child. The container must already
        // hold at least one child, or addView throws.
        container.addView(selectionOverlay, 1);
    }

    @Override
    public void reset() {
        // Cleared before the base reset so that a reused cell does not keep the previous item's
        // selection.
        selected = false;
        super.reset();
    }

    @Override
    protected void setUp() {
        getItemView().setOnClickListener(new AssetCellClickListener(this));
        super.setUp();
    }
}
