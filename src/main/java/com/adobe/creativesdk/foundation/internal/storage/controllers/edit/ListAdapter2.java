/*
 * Creates and binds the list cells of the selection browser and keeps each cell's selected look in
 * step with the ListSelectionController's map. Storage resources become EditAssetItem rows that
 * hold the resource in tag. File rows get a FolderSelectableCell and folder rows get an
 * AssetSelectableCell, both with this adapter as their SelectionListener. Taps arrive in
 * onItemToggled, which adds or removes the item in the controller. matchesCell and notifyBound
 * read the map back into the cells through setSelected.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import android.content.Context;
import android.view.ViewGroup;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AssetItem;
import com.adobe.creativesdk.foundation.internal.storage.controllers.BaseAssetCell;
import com.adobe.creativesdk.foundation.internal.storage.controllers.ListCellFactory;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

public class ListAdapter2 extends ListCellFactory implements SelectionListener {
    final ListSelectionController controller;

    public ListAdapter2(ListSelectionController browser, Context context) {
        super(browser, context);
        this.controller = browser;
    }

    @Override
    protected BaseAssetCell createFileCell(ViewGroup parent) {
        FolderSelectableCell cell = new FolderSelectableCell();
        cell.inflate(controller.getActivity().getLayoutInflater(), R.layout.adobe_assetview_list_folderviewcell, parent);
        // Set before the cell is returned, because the cell's toggleSelection calls the listener
        // on every click.
        cell.setListener(this);
        return cell;
    }

    @Override
    protected void bindCell(BaseAssetCell cell, AssetItem data, int position) {
        // Only delegates. Selection state is applied in matchesCell and notifyBound.
        super.bindCell(cell, data, position);
    }

    @Override
    protected boolean matchesCell(BaseAssetCell cell, AssetItem item) {
        boolean superMatches = super.matchesCell(cell, item);
        // Sync happens only when the base match succeeds and the row is an EditAssetItem. The base
        // result is returned as is.
        if (superMatches && item instanceof EditAssetItem) {
            EditAssetItem assetItem = (EditAssetItem) item;
            if (cell instanceof AssetSelectableCell) {
                AssetSelectableCell assetCell = (AssetSelectableCell) cell;
                assetCell.setSelected(controller.isSelected((AdobeStorageResource) assetItem.tag));
            } else if (cell instanceof FolderSelectableCell) {
                FolderSelectableCell folderCell = (FolderSelectableCell) cell;
                folderCell.setSelected(controller.isSelected((AdobeStorageResource) assetItem.tag));
            }
        }
        return superMatches;
    }


    @Override
    protected BaseAssetCell createFolderCell(ViewGroup parent) {
        AssetSelectableCell cell = new AssetSelectableCell();
        cell.inflate(controller.getActivity().getLayoutInflater(), R.layout.adobe_assetview_list_assetviewcell, parent);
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
        // Multi-page assets supply pages and page count; any other resource leaves json and
        // subtitle null.
        data.json = (source instanceof AdobeMultiPageAsset) ? ((AdobeMultiPageAsset) source).getPages() : null;
        data.subtitle = (source instanceof AdobeMultiPageAsset) ? ((AdobeMultiPageAsset) source).getPageCount() : null;
        // The resource kept in tag is what isSelected and getSelectedAssets cast back.
        data.tag = source;
        // New rows start unchosen. onItemToggled and clearSelection later change this flag.
        data.chosen = false;
        return data;
    }

    @Override
    protected void notifyBound(BaseAssetCell cell, AssetItem data, int position) {
        super.notifyBound(cell, data, position);
        if (cell instanceof AssetSelectableCell) {
            // The lookup uses the resource id, so a recycled cell shows the state of the item now
            // bound to it.
            boolean selected = controller.isSelected((AdobeStorageResource) data.tag);
            ((AssetSelectableCell) cell).setSelected(selected);
        }

        if (cell instanceof FolderSelectableCell) {
            boolean selected = controller.isSelected((AdobeStorageResource) data.tag);
            ((FolderSelectableCell) cell).setSelected(selected);
        }
    }

    @Override
    public void onItemToggled(int position) {
        // Rows built by toItemData are EditAssetItem. Any other AssetItem at this position would
        // fail the cast.
        EditAssetItem currentItem = (EditAssetItem) this.getItemData(position);
        // The controller's map decides the direction. An absent id is stored and marked chosen,
        // and a present one is removed and unmarked.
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
        // Lets ListSelectionController's enableSelection and disableSelection gate clicks on these
        // cells.
        return controller.isSelectionEnabled();
    }
}
