/*
 * Adds a selection overlay to a SharedFolderCell, inflated into the cell's image container. When
 * the host allows selection, a click flips the selected flag, shows or hides the overlay to match,
 * and reports the cell's position to the host. setHost must be called before the first click,
 * because the toggle reads the host without a null check.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.SharedFolderCell;

public class SelectionOverlayController extends SharedFolderCell {
    private View selectionView;
    private SelectionListener host;
    /**
     * Selected state of this cell; the overlay is VISIBLE while true and GONE while false.
     */
    private boolean selected2 = false;

    /**
     * Does nothing unless the host reports selection as enabled. Otherwise it flips the flag,
     * refreshes the overlay, and only then passes getPosition() to onItemToggled, so the host sees
     * the overlay already updated.
     */
    final void updateSelectorVisibility() {
        if (this.host.isSelectionEnabled()) {
            if (this.selected2) {
                this.selected2 = false;
            } else {
                this.selected2 = true;
            }
            updateVisibility();
            this.host.onItemToggled(getPosition());
        }
    }

    private void updateVisibility() {
        // selectionView stays null until initViews has run, so an earlier setSelected2 only stores
        // the flag.
        if (this.selectionView != null) {
            this.selectionView.setVisibility(this.selected2 ? View.VISIBLE : View.GONE);
        }
    }

    public void setHost(SelectionListener host2) {
        this.host = host2;
    }

    @Override
    protected void initViews() {
        super.initViews();
        LayoutInflater layoutInflater = (LayoutInflater) getItemView().getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout container = (RelativeLayout) getItemView().findViewById(R.id.assetview_assetgrid_foldercell_imageContainer);
        // Inflated without attaching so it can be inserted at child index 1 with MATCH_PARENT (-1)
        // size on both axes. It is then drawn over the child at index 0.
        this.selectionView = layoutInflater.inflate(R.layout.adobe_assetcell_selection_fragme, container, false);
        this.selectionView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        container.addView(this.selectionView, 1);
    }

    @Override
    protected boolean supportsSwipe() {
        return false;
    }

    @Override
    public void reset() {
        this.selected2 = false;
        super.reset();
    }

    protected void setSelected2(boolean s) {
        this.selected2 = s;
        updateVisibility();
    }

    @Override
    protected void setUp() {
        getItemView().setOnClickListener(new ControllerClickListener(this));
        super.setUp();
    }

    /**
     * Empty override, so the superclass's disabled-state handling never runs for this cell.
     */
    @Override
    protected void updateDisabledState() {
    }
}
