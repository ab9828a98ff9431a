/*
 * Gives a list folder cell the same selection behaviour as the asset list cell: an overlay
 * inflated into the folder image container, a click listener installed in setUp, and a selected
 * flag mirrored in the overlay's visibility. Clicks go through toggleSelection to the
 * SelectionListener. The adapter writes the controller's state back with setSelected.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AdobeAssetViewSectionalListFolderViewCell;

/**
 * Implements a folder cell with selection capabilities.
 */
public class FolderSelectableCell extends AdobeAssetViewSectionalListFolderViewCell {

    // Selection overlay view.
    private View selectionOverlay;

    // Keeps track of the selection state.
    private boolean selected = false;

    /**
     * Must be set before the first click, because toggleSelection calls isSelectionEnabled on it
     * without a check.
     */
    private SelectionListener listener;

    /**
     * Toggles the selection state when selection is enabled and notifies {@link SelectionListener#onItemToggled(int)}.
     */
    final void toggleSelection() {
        if (listener.isSelectionEnabled()) {
            if (selected) {
                selected = false;
            } else {
                selected = true;
            }
            // The overlay changes first, and then the listener updates the controller's selection
            // map for this position.
            updateOverlayVisibility();
            listener.onItemToggled(getPosition());
        }
    }

    private void updateOverlayVisibility() {
        // Null until initViews has run, so setSelected on an uninflated cell only stores the flag.
        if (selectionOverlay != null) {
            selectionOverlay.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }


    /**
     * Inflates the selection overlay view and adds it to the cell.
     */
    @Override
    protected void initViews() {
        super.initViews();
        LayoutInflater inflater = (LayoutInflater) getItemView().getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout container = (RelativeLayout) getItemView().findViewById(R.id.assetview_assetlist_foldercell_imagecontainer);
        selectionOverlay = inflater.inflate(R.layout.adobe_assetcell_selection_fragme, container, false);
        selectionOverlay.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Index 1 layers the overlay above the container's first child. addView throws if the
        // container has no children yet.
        container.addView(selectionOverlay, 1);
    }

    @Override
    public void reset() {
        // Cleared before the base reset so a reused cell starts unselected. The overlay's
        // visibility is not touched here.
        selected = false;
        super.reset();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        updateOverlayVisibility();
    }

    @Override
    protected void setUp() {
        getItemView().setOnClickListener(new FolderCellClickListener(this));
        super.setUp();
    }


}
