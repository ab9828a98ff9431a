/*
 * Row cell of the list browser for a file. initViews looks up its title, thumbnail and selector
 * views by their resource ids, and supportsSwipe answers true, so these rows can be swiped.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;

/**
 * Row of the list browser for a file: thumbnail, name and selector.
 */
public class AssetListCell extends BaseAssetCell {

    @Override
    protected void initViews() {
        this.titleView = (TextView) findView(R.id.assetview_assetlist_assetcell_title);
        this.imageView = (ImageView) findView(R.id.assetview_assetlist_assetcell_imageView);
        this.selectorView = (ImageButton) findView(R.id.assetview_assetlist_assetcell_selectbtn);
    }

    @Override
    protected boolean supportsSwipe() {
        return true;
    }
}
