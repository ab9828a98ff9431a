/*
 * Adapts the data source's sorted storage resources into cached AssetItem rows and picks a view
 * type and cell factory for each row. getItems builds the row cache once from the controller's
 * data source and keeps it until clearItems drops it; counts, row lookups and view types all read
 * through it. Multi-page assets are view type 0 and everything else is type 1. During binding,
 * matchesCell lets an already-bound cell keep its content, and folder rows go to bindFolder
 * instead of the controller's bound callback.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;
import android.view.ViewGroup;

import com.adobe.creativesdk.foundation.internal.storage.SelectedAssetRegistry;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;
import com.adobe.creativesdk.foundation.storage.Collection2;

import java.util.ArrayList;

public abstract class AssetListAdapter extends BaseAssetAdapter {

    /**
     * Row cache, null until first built and again after clearItems.
     */
    protected ArrayList items;
    final AssetBrowseController controller2;

    public AssetListAdapter(AssetBrowseController controller, Context context) {
        super(controller, context);
        this.controller2 = controller;
    }

    protected abstract BaseAssetCell createFolderCell(ViewGroup parent);

    protected abstract BaseAssetCell createFileCell(ViewGroup parent);

    protected int getAssetCount() {
        return this.getItems() != null ? this.getItems().size() : 0;
    }

    /**
     * Returns null when no data source is set, which callers treat as zero rows. If the sorted
     * source is null, the cache stays null and the next call tries again.
     */
    protected ArrayList getItems() {

        if (this.controller2.dataSource == null) {
            return null;
        } else {
            if (this.items == null) {
                ArrayList source = this.controller2.dataSource.getSortStrategy().getSortedItems();
                if (source != null) {
                    this.items = new ArrayList(source.size());
                    for (int i = 0; i < source.size(); i++) {
                        AdobeStorageResource resource = (AdobeStorageResource) source.get(i);
                        this.items.add(this.toItemData(resource));
                    }
                }
            }
            return this.items;
        }
    }

    protected BaseAssetCell createCell(ViewGroup parent, int type) {
        // 0 (a file) gives the asset cell, which the factories build in createFolderCell, and 1 (a
        // folder) the folder cell they build in createFileCell; any other type gives null.
        return type == 0 ? this.createFolderCell(parent) : type == 1 ? this.createFileCell(parent) : null;
    }

    /**
     * Returns null without a data source; a position outside the list fails in ArrayList.get.
     */
    protected AssetItem getItemData(int position) {
        return this.getItems() != null ? (AssetItem) (this.getItems()).get(position) : null;
    }

    protected void bindFolder(BaseAssetCell view, Collection2 t, boolean shared) {
    }

    /**
     * Checks the values bindCell wrote against the row: the cell subtitle against assetId and the
     * title against assetName, ignoring case. For multi-page assets it also checks the cell's
     * asset id against the page subtitle. A null on either side means no match, which makes
     * bindViewHolder rebind. Example: title "Logo" and name "logo" match, but a null page subtitle
     * turns the result back to false.
     */
    protected boolean matchesCell(BaseAssetCell cell, AssetItem item) {
        boolean matched = false;
        String id = cell.getSubtitle();
        String itemID = item.assetId;

        if (id != null && itemID != null && id.equalsIgnoreCase(itemID)) {
            String title = cell.getTitle();
            String itemTitle = item.assetName;
            if (title != null && itemTitle != null && title.equalsIgnoreCase(itemTitle)) {
                matched = true;
            }

            if (matched && item.tag instanceof AdobeMultiPageAsset) {
                AdobeMultiPageAsset page = (AdobeMultiPageAsset) item.tag;
                String assetUrl = cell.getAssetId();
                String subTitle = page.getSubtitle();
                matched = false;
                if (assetUrl != null && subTitle != null && assetUrl.equalsIgnoreCase(subTitle)) {
                    matched = true;
                    // A matching cell is kept without rebinding, so in multi-select mode its
                    // selected state is synced to the registry here.
                    if (SelectedAssetRegistry.isMultiselectMode()) {
                        boolean selected = cell.isSelected();
                        boolean itemSelected = this.controller2.isItemSelected(item);
                        if (selected != itemSelected) {
                            cell.setSelected(itemSelected);
                        }
                    }
                }
            }

        }
        return matched;
    }

    /**
     * True only for multi-page asset tags; a null item or tag gives false.
     */
    protected boolean isFolderItem(AssetItem item) {
        return item != null && item.tag != null ? item.tag instanceof AdobeMultiPageAsset : false;
    }

    /**
     * json and subtitle are copied only from multi-page assets and stay null otherwise; tag keeps
     * the resource for later casts.
     */
    protected AssetItem toItemData(AdobeStorageResource r) {
        AssetItem data = new AssetItem();
        data.assetId = r.getResourceId();
        data.assetName = r.getDescription();
        data.modifiedDate = r.getModificationDate();
        data.createdDate = r.getCreationDate();
        boolean isMulipage = r instanceof AdobeMultiPageAsset;
        data.json = isMulipage ? ((AdobeMultiPageAsset) r).getJson() : null;
        data.subtitle = isMulipage ? ((AdobeMultiPageAsset) r).getSubtitle() : null;
        data.tag = r;
        return data;
    }

    protected void clearItems() {
        this.items = null;
    }

    /**
     * Folder rows skip the controller's bound callback, because shouldBind refuses them, and go to
     * bindFolder with their shared flag instead; bindFolder does nothing here.
     */
    protected void notifyBound(BaseAssetCell view, AssetItem item, int position) {
        super.notifyBound(view, item, position);
        if (item.tag instanceof Collection2) {
            Collection2 folder = (Collection2) item.tag;
            if (folder != null) {
                this.bindFolder(view, folder, folder.isShared());
            }
        }
    }

    protected boolean shouldBind(AssetItem item) {
        return item == null || item.tag == null || !(item.tag instanceof Collection2);
    }

    protected AdobeStorageResource getAssetAt(int position) {
        AdobeStorageResource retVal = null;
        AssetItem item = this.getItemData(position);
        if (item != null)
            retVal = (AdobeStorageResource) item.tag;
        return retVal;
    }

    /**
     * A null resource, like any resource that is not multi-page, gives type 1.
     */
    int getItemTypeFor(AdobeStorageResource tag) {
        return tag instanceof AdobeMultiPageAsset ? 0: 1;
    }

    /**
     * Positions outside the row range get defaultViewType without any item lookup.
     */
    public int getItemViewType(int position) {
        return position >= 0 && position < this.getItemCount() ? getItemTypeFor(this.getAssetAt(position)): this.defaultViewType;
    }

    public int getViewTypeCount() {
        return 2;
    }
}
