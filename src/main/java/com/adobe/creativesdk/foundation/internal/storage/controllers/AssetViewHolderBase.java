package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.etsy.android.grid.util.DynamicHeightImageView;

/**
 * Cell base of the asset grids: the preview keeps a height ratio, the cell's opacity can be set as
 * a fraction, and setupView looks the views up (initViews unless a subclass replaces it).
 */
public abstract class AssetViewHolderBase extends BaseAssetCell {
    /**
     * Height of the preview as a share of its width.
     */
    protected double heightRatio = 1.0;
    protected ImageButton selectButton;

    @Override
    protected void setUp() {
        setupView();
        onBound();
    }

    protected void setupView() {
        initViews();
    }

    public View getView() {
        return getItemView();
    }

    public void setImageHeightRatio(float ratio) {
        this.heightRatio = ratio;
        if (this.imageView instanceof DynamicHeightImageView) {
            ((DynamicHeightImageView) this.imageView).setHeightRatio(ratio);
        }
    }

    /**
     * Sets the preview's opacity, 0 to 1.
     */
    protected void setFraction(float fraction) {
        this.alpha = fraction;
        if (this.imageView != null) {
            applyAlpha(fraction);
        }
    }

    /**
     * Whether the cell's pending work can be cancelled by the user.
     */
    protected boolean allowsCancel() {
        return true;
    }

    /**
     * Runs after reset, when the cell is about to show another item.
     */
    protected void onRecycle() {
    }

    @Override
    public void reset() {
        super.reset();
        onRecycle();
    }

    /**
     * Photos fill a square tile and carry no title.
     */
    public void applyPhotoStyle() {
        setImageHeightRatio(1.0f);
        if (this.imageView != null) {
            this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (this.titleView != null) {
            this.titleView.setVisibility(View.GONE);
        }
    }
}
