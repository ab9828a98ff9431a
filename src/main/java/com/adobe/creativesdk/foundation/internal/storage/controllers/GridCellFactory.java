/*
 * Builds the grid's cells for the shared asset list adapter, inflating each with the host
 * activity's inflater. One kind is a SharedFolderCell from the folder-view cell layout, the other
 * an AssetGridCell from the staggered asset cell layout.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;
import android.view.ViewGroup;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.storage.Collection2;

public class GridCellFactory extends AssetListAdapter {
    final GridBrowserView gridView;


    public GridCellFactory(GridBrowserView view, Context context) {
        super(view, context);
        this.gridView = view;
    }

    @Override
    protected BaseAssetCell createFileCell(ViewGroup viewGroup) {
        BaseAssetCell sharedFolderCell = new SharedFolderCell();
        sharedFolderCell.inflate(this.gridView.getHostActivity().getLayoutInflater(), R.layout.adobe_assetview_assetsgrid_folderviewcell, viewGroup);
        return sharedFolderCell;
    }

    /**
     * Only the shared flag is applied here. The cast requires the cell to be a SharedFolderCell,
     * the type createFileCell builds.
     */
    @Override
    protected void bindFolder(BaseAssetCell cell, Collection2 folder, boolean shared) {
        ((SharedFolderCell) cell).setShared(shared);
    }

    @Override
    protected BaseAssetCell createFolderCell(ViewGroup viewGroup) {
        AssetGridCell cell = new AssetGridCell();
        cell.inflate(this.gridView.getHostActivity().getLayoutInflater(), R.layout.adobe_generic_staggered_assetviewcell, viewGroup);
        return cell;
    }

}
