/*
 * Grid cell for an asset that looks up its title, image, video-duration text, video indicator and
 * selector button in the grid layout, allows swipe, and shows its title.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;
import com.etsy.android.grid.util.DynamicHeightImageView;

public class AssetGridCell extends AssetViewHolderBase {

    @Override
    protected boolean supportsSwipe() {
        return true;
    }

    protected boolean isTitleVisible() {
        return true;
    }

    /**
     * The image view must be a DynamicHeightImageView, which takes heightRatio so its height
     * follows its width. A subclass whose isTitleVisible returns false gets a GONE title, which
     * takes no space.
     */
    @Override
    protected void initViews() {
        this.titleView = (TextView) findView(R.id.assetview_assetgrid_assetcell_title);
        this.imageView = (ImageView) findView(R.id.assetview_assetgrid_assetcell_imageView);
        this.subtitleView = (TextView) findView(R.id.assetview_assetgrid_assetcell_video_duration);
        this.overlayImageView = (ImageView) findView(R.id.assetview_assetgrid_assetcell_video_indicator);
        ((DynamicHeightImageView) this.imageView).setHeightRatio(this.heightRatio);
        this.selectorView = (ImageButton) findView(R.id.assetview_assetgrid_assetcell_selectbtn);
        this.titleView.setVisibility(this.isTitleVisible() ? View.VISIBLE : View.GONE);
    }
}
