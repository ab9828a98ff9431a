/*
 * Shows the owning collection view's photo collections as grid items. getItems copies the
 * collections from the data source once, and accepts keeps only items whose tag is an
 * AdobePhotoCollection.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;

import com.adobe.creativesdk.foundation.storage.AdobePhotoCollection;

import java.util.ArrayList;

/**
 * Grid adapter over the photo collections of the owning view's catalog.
 */
public class AssetCollectionItemAdapter extends AssetGridAdapter {
    final AssetCollectionView owner;

    public AssetCollectionItemAdapter(AssetCollectionView view, Context context) {
        super(view, context);
        this.owner = view;
    }

    @Override
    protected ArrayList getItems() {
        // The copy stays cached in items until clearItems nulls it. While the data source or its
        // collections are null, null comes back and the grid counts zero items.
        if (this.items == null && this.owner.dataSource != null && this.owner.dataSource.getCollections() != null) {
            this.items = new ArrayList(this.owner.dataSource.getCollections());
        }
        return this.items;
    }

    @Override
    protected boolean accepts(AssetItem item) {
        return item.tag instanceof AdobePhotoCollection;
    }
}
