/*
 * Builds and binds the grid cells of the selection browser and keeps each cell's selected look in
 * step with the GridSelectionController's map. Storage resources become EditAssetItem rows that
 * keep the resource in tag. File rows get a SelectionOverlayController and folder rows get a
 * GridAssetCell, with this adapter as the GridAssetCell's SelectionListener. Taps arrive in
 * onItemToggled, which adds or removes the item in the controller. matchesCell and notifyBound
 * read the map back into the cells, and for GridAssetCell the bind and match paths also schedule
 * an overlay resize.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AssetItem;
import com.adobe.creativesdk.foundation.internal.storage.controllers.BaseAssetCell;
import com.adobe.creativesdk.foundation.internal.storage.controllers.GridCellFactory;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

public class GridAdapter extends GridCellFactory implements SelectionListener {
    final GridSelectionController controller;

    public GridAdapter(GridSelectionController browser, Context context) {
        super(browser, context);
        this.controller = browser;
    }

    @Override
    protected BaseAssetCell createFileCell(ViewGroup parent) {
        // The adapter is handed to this cell through setHost after inflation, not through
        // setListener.
        SelectionOverlayController overlayController = new SelectionOverlayController();
        LayoutInflater inflater = controller.getActivity().getLayoutInflater();
        overlayController.inflate(inflater, R.layout.adobe_assetview_assetsgrid_folderviewcell, parent);
        overlayController.setHost(GridAdapter.this);
        return overlayController;

    }

    @Override
    protected void bindCell(BaseAssetCell cell, AssetItem data, int position) {
        super.bindCell(cell, data, position);
        // The resize is scheduled after the base bind, once the cell holds its new item.
        if (cell instanceof GridAssetCell) {
            GridAssetCell assetCell = (GridAssetCell) cell;
            assetCell.scheduleOverlayUpdate();
        }
    }

    @Override
    protected boolean matchesCell(BaseAssetCell cell, AssetItem item) {
        boolean superMatches = super.matchesCell(cell, item);
        // Selection is synced only when the base match succeeds and the row is an EditAssetItem.
        // The base result is returned unchanged either way.
        if (superMatches && item instanceof EditAssetItem) {
            EditAssetItem assetItem = (EditAssetItem) item;
            if (cell instanceof GridAssetCell) {
                ((GridAssetCell) cell).setSelected(controller.isSelected((AdobeStorageResource) assetItem.tag));
                ((GridAssetCell) cell).scheduleOverlayUpdate();
            } else if (cell instanceof SelectionOverlayController) {
                // Cells of this type get their state through setSelected2 and do not get an
                // overlay resize.
                SelectionOverlayController folderCell = (SelectionOverlayController) cell;
                folderCell.setSelected2(controller.isSelected((AdobeStorageResource) assetItem.tag));
            }
        }
        return superMatches;
    }


    @Override
    protected BaseAssetCell createFolderCell(ViewGroup parent) {
        GridAssetCell cell = new GridAssetCell();
        cell.inflate(controller.getActivity().getLayoutInflater(), R.layout.adobe_generic_staggered_assetviewcell, parent);
        // Clicks on this cell reach onItemToggled through this listener.
        cell.setListener(this);
        return cell;
    }

    @Override
    protected AssetItem toItemData(AdobeStorageResource source) {
        EditAssetItem data = new EditAssetItem();
        data.assetId = source.getResourceId();
        data.assetName = source.getDescription();
        data.modifiedDate = source.getModificationDate();
        data.createdDate = source.getCreationDate();
        // Pages and page count are filled only for an AdobeMultiPageAsset; other resources leave
        // json and subtitle null.
        data.json = (source instanceof AdobeMultiPageAsset) ? ((AdobeMultiPageAsset)source).getPages() : null;
        data.subtitle = (source instanceof AdobeMultiPageAsset) ? ((AdobeMultiPageAsset)source).getPageCount() : null;
        // tag keeps the source resource, and isSelected and getSelectedAssets cast it back to
        // AdobeStorageResource.
        data.tag = source;
        data.chosen = false;
        return data;
    }

    @Override
    protected void notifyBound(BaseAssetCell cell, AssetItem data, int position) {
        super.notifyBound(cell, data, position);
        if (cell instanceof GridAssetCell) {
            // The lookup is by resource id, so a recycled cell shows the state of the item now
            // bound to it.
            boolean selected = controller.isSelected((AdobeStorageResource) data.tag);
            ((GridAssetCell) cell).setSelected(selected);
            ((GridAssetCell) cell).scheduleOverlayUpdate();
        }

        if (cell instanceof SelectionOverlayController) {
            boolean selected = controller.isSelected((AdobeStorageResource) data.tag);
            ((SelectionOverlayController) cell).setSelected2(selected);
        }
    }

    @Override
    public void onItemToggled(int position) {
        // The cast holds for rows built by toItemData. Any other AssetItem at this position would
        // fail it.
        EditAssetItem currentItem = (EditAssetItem) getItemData(position);
        // The controller's map, not the cell's flag, decides the direction. An id absent from the
        // map is stored with chosen set to true, and a present id is removed with chosen set to
        // false.
        if (!controller.isSelected((AdobeStorageResource) currentItem.tag)) {
            currentItem.chosen = true;
            controller.isUploadAsset(currentItem);
        } else {
            currentItem.chosen = false;
            controller.removeSelectedId(currentItem.assetId);
        }
    }

    @Override
    public boolean isSelectionEnabled() {
        // Lets the controller's enableSelection and disableSelection gate clicks on cells that use
        // this adapter as their listener.
        return controller.isSelectionEnabled();
    }
}
