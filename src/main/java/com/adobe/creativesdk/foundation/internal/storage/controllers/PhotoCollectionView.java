/*
 * Grid of a collection's photos that hands each clicked item's tag to the parent browser view's
 * onItemSelected, and allows selection only while PhotoSelectionRegistry is in multiselect mode.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;

import com.adobe.creativesdk.foundation.internal.storage.PhotoCollectionDataSource;
import com.adobe.creativesdk.foundation.internal.storage.PhotoSelectionRegistry;

/**
 * Grid of the photos of a photo collection.
 */
public class PhotoCollectionView extends BaseAssetGridView {
    PhotoCollectionDataSource dataSource;

    public PhotoCollectionView(Context context) {
        super(context);
    }

    @Override
    protected void onItemClick(int position) {
        // The tag goes to the parent set through setParent; PhotoCollectionFragment opens it only
        // if it is an AdobePhotoAsset.
        AssetItem item = ItemRegistry.getItem(position);
        ((AssetBrowserView) parentRef.get()).onItemSelected(item.tag);
    }

    public void setDataSource(PhotoCollectionDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    protected BaseAssetAdapter createAdapter(Context context) {
        return new PhotoCollectionItemAdapter(this, getHostContext());
    }

    @Override
    public boolean isSelectionEnabled() {
        // Selection follows the registry's global mode, which every other reader of the registry
        // shares.
        return PhotoSelectionRegistry.isMultiselectMode();
    }
}
