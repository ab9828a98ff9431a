/*
 * Folder cell whose icon shows whether the folder is shared; it has no swipe support, so selection
 * touch is never enabled.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;

public class SharedFolderCell extends BaseAssetCell {

    boolean shared = false;

    public void setShared(boolean shared) {
        // Acts only on a change once the image view exists. False then true swaps in the shared
        // icon, a repeated true does nothing, and a call before initViews leaves the flag
        // unchanged.
        if (this.shared != shared && imageView != null) {
            this.shared = shared;
            imageView.setImageResource(shared ? R.drawable.collection_folder_shared : R.drawable.collection_folder);
        }
    }


    @Override
    protected void initViews() {
        titleView = (TextView) findView(R.id.assetview_assetgrid_foldercell_title);
        imageView = (ImageView) findView(R.id.assetview_assetgrid_foldercell_image);
    }

    @Override
    protected boolean supportsSwipe() {
        return false;
    }

    @Override
    public void reset() {
        // The base reset hides the image; folders keep their icon visible.
        super.reset();
        imageView.setVisibility(View.VISIBLE);
    }
}
