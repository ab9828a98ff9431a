/*
 * Grid view of a catalog's photo collections. A clicked cell is looked up in ItemRegistry, and if
 * it holds an AdobePhotoCollection, an AssetInfoCommand built from the collection and its catalog
 * goes to the parent browser view's onCommand. The data source set by the fragment is read through
 * this view by the adapter made in createAdapter.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;

import com.adobe.creativesdk.foundation.internal.storage.PhotoCatalogDataSource;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AbstractCommand;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AssetInfoCommand;
import com.adobe.creativesdk.foundation.storage.AdobePhotoCollection;

/**
 * Grid of the photo collections of a catalog.
 */
public class AssetCollectionView extends BaseAssetGridView {

    int selectedPosition =  -1;
    PhotoCatalogDataSource dataSource;


    public AssetCollectionView(Context context) {
        super(context);
    }

    /**
     * Builds the command that describes the given collection and its catalog.
     */
    protected AbstractCommand buildCommand(AdobePhotoCollection collection) {
        AssetInfoCommand command = new AssetInfoCommand();
        command.assetId = collection.getId();
        command.assetName = collection.getName();
        command.assetHref = collection.getCatalog().getId();
        command.assetPath = collection.getCatalog().getName();
        return command;
    }

    @Override
    protected void onItemClick(int position) {
        // Positions with no registered item, or whose tag is not a collection, are ignored.
        AssetItem item = ItemRegistry.getItem(position);

        if (item != null && item.tag != null && item.tag instanceof AdobePhotoCollection) {

            // The parent set through setParent receives the command and must be an
            // AssetBrowserView, or the cast below fails.
            AdobePhotoCollection collection = (AdobePhotoCollection) item.tag;

            ((AssetBrowserView) parentRef.get()).onCommand(buildCommand(collection));

        }

    }

    public void setDataSource(PhotoCatalogDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    protected BaseAssetAdapter createAdapter(Context context) {
        // Passes getHostContext() rather than the context argument.
        return new AssetCollectionItemAdapter(this, getHostContext());
    }

}
