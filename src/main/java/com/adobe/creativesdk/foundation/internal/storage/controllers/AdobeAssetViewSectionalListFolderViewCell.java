package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;

/**
 * Row of the list browser for a folder; its icon shows whether the folder is shared.
 */
public class AdobeAssetViewSectionalListFolderViewCell extends BaseAssetCell {
    private boolean shared = false;

    public void setShared(boolean shared) {
        this.shared = shared;
        if (this.imageView != null) {
            this.imageView.setImageResource(shared ? R.drawable.collection_folder_shared : R.drawable.collection_folder);
        }
    }

    @Override
    protected void initViews() {
        this.titleView = (TextView) findView(R.id.assetview_assetlist_foldercell_title);
        this.imageView = (ImageView) findView(R.id.assetview_assetlist_foldercell_image);
    }

    @Override
    protected boolean supportsSwipe() {
        return false;
    }

    /**
     * The folder icon stays visible when the row is reused.
     */
    @Override
    public void reset() {
        super.reset();
        this.imageView.setVisibility(View.VISIBLE);
    }
}
