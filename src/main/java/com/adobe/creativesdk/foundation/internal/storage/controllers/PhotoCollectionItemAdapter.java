/*
 * Adapter for PhotoCollectionView's grid that accepts every item and styles each cell as a photo.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;

import java.util.ArrayList;

public class PhotoCollectionItemAdapter extends AssetGridAdapter {
    final PhotoCollectionView owner;

    public PhotoCollectionItemAdapter(PhotoCollectionView view, Context context) {
        super(view, context);
        this.owner = view;
    }

    @Override
    protected void onBindItem(AssetGridCell holder) {
        holder.applyPhotoStyle();
    }

    @Override
    protected boolean accepts(AssetItem item) {
        return true;
    }

    @Override
    protected ArrayList getItems() {
        if (items == null) {
            // items stays null, and the copy is tried again on the next call, while the data
            // source or its asset list is missing; once copied, the same list is returned.
            if (owner.dataSource != null && owner.dataSource.getAssets() != null) {
                items = new ArrayList<>(owner.dataSource.getAssets());
            }
        }

        return items;
    }
}
