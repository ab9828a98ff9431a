/*
 * Grid asset cell with a selection overlay drawn over its image. initViews adds the overlay to the
 * image container, setUp routes taps to toggleSelection, and setSelected or toggleSelection show
 * or hide the overlay. The image's final size is known only after layout and preview loading, so
 * scheduleOverlayUpdate posts a GridAssetCellLayoutRunnable that copies the image view's measured
 * size onto the overlay.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AssetGridCell;
import com.adobe.creativesdk.foundation.internal.utils.MainThreadHandler;

public class GridAssetCell extends AssetGridCell {

    /**
     * Package-private so that GridAssetCellLayoutRunnable can set its layout params. It is null
     * until initViews runs.
     */
    View selectionOverlay;
    private SelectionListener listener;
    private boolean selected = false;

    private void updateOverlayVisibility() {
        if (selectionOverlay != null) {
            selectionOverlay.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }

    final void toggleSelection() {
        // setListener must have been called first. When selection is disabled, the click changes
        // nothing.
        if (listener.isSelectionEnabled()) {
            selected = !selected;
            updateOverlayVisibility();
            listener.onItemToggled(getPosition());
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
        RelativeLayout container = (RelativeLayout) getItemView().findViewById(R.id.assetview_assetgrid_assetcell_imageContainer);
        selectionOverlay = inflater.inflate(R.layout.adobe_assetcell_selection_fragme, container, false);
        // Starts at the image view's current height. The scheduled runnable later replaces these
        // params with the measured width and height.
        selectionOverlay.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageView.getHeight()));
        // Index 1 layers the overlay above the container's first child, which must exist or
        // addView throws.
        container.addView(selectionOverlay, 1);
    }

    @Override
    protected boolean supportsSwipe () {
        return false;
    }

    @Override
    public void reset() {
        selected = false;
        super.reset();
    }

    @Override
    protected void setUp() {
        getItemView().setOnClickListener(new GridAssetCellClickListener(this));
        super.setUp();
    }

    @Override
    public void onPreviewLoaded() {
        super.onPreviewLoaded();
        // A loaded preview can change the image size, so the overlay is resized again.
        scheduleOverlayUpdate();
    }

    // Resizes the overlay to the image view shortly after layout.
    public void scheduleOverlayUpdate() {
        // Each call posts its own runnable, and repeated runs only reapply the size measured at
        // run time.
        MainThreadHandler.getInstance().postDelayed(new GridAssetCellLayoutRunnable(this), 100L);
    }
}
