/*
 * Merges in-progress uploads with a delegate cell factory's stored items into one sorted list for
 * a RecyclerView. loadItems builds the merged list lazily from the upload controller and the
 * delegate and caches it in items2; clearItems and reset drop the cache. Upload rows get their own
 * view type and cell, and bound upload cells are watched through the observer registry so their
 * status and progress update live. setDelegate and setUploadController must be called before
 * anything loads items, because loadItems reads both.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;
import android.view.ViewGroup;

import com.adobe.creativesdk.foundation.internal.storage.controllers.upload.AdobeCCFilesUploadAssetData;
import com.adobe.creativesdk.foundation.internal.storage.controllers.upload.AssetUploadCell;
import com.adobe.creativesdk.foundation.internal.storage.controllers.upload.AssetUploadRecord;

import java.util.ArrayList;
import java.util.Collections;

public abstract class UploadListAdapter extends AssetListAdapter {
    /**
     * Null until setUploadController is called. While it is null, getAssetCount reports 0, and the
     * registry cannot add or remove observers.
     */
    AssetUploadRecord uploadController;
    private AssetListAdapter cellFactory;
    /**
     * Keyed by asset id, so each upload has at most one live cell observer.
     */
    private UploadObserverRegistry uploadObservers = new UploadObserverRegistry(this);
    final AssetBrowseController view;

    public UploadListAdapter(AssetBrowseController view, Context context) {
        super(view, context);
        this.view = view;
    }

    private ArrayList sortItems(ArrayList list, AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType sortType) {
        boolean alphaSort = sortType == AdobeUXAssetBrowserCommonTypes.AdobeUXAssetBrowserSortType.SORT_TYPE_ALPHA;
        // Collections.sort sorts in place, so the returned list is the same one that was passed
        // in.
        Collections.sort(list, new AssetComparator(this, alphaSort));
        return list;
    }

    private void startUploadObserving(AdobeCCFilesUploadAssetData item, AssetUploadCell cell) {
        this.uploadObservers.registerObserver(item, cell);
    }

    private void stopUploadObserving(AdobeCCFilesUploadAssetData item, AssetUploadCell cell) {
        this.uploadObservers.unregisterObserver(item, cell);
    }

    private boolean isUploadAsset(AssetItem item) {
        return item instanceof AdobeCCFilesUploadAssetData;
    }

    final boolean isSameUpload(AdobeCCFilesUploadAssetData item, AssetUploadCell cell) {
        // Upload cells keep the asset id in their subtitle. A null subtitle counts as a different
        // upload, and "ABC" matches "abc".
        return cell.getSubtitle() != null?item.assetId.equalsIgnoreCase(cell.getSubtitle()):false;
    }

    @Override
    protected int getAssetCount() {
        int count;
        if(this.uploadController == null) {
            count = 0;
        } else {
            this.loadItems();
            // The count covers uploads plus delegate items; 2 uploads and 5 stored assets give 7.
            count = this.items2.size();
        }
        return count;
    }

    @Override
    protected BaseAssetCell createFileCell(ViewGroup viewGroup) {
        return this.cellFactory.createFileCell(viewGroup);
    }

    @Override
    protected BaseAssetCell createCell(ViewGroup parent, int viewType) {
        // An upload cell is made when the requested type equals the base class's view type count.
        // getItemViewType gives uploads type 2, so the two agree only while that base count is 2.
        return viewType == super.getViewTypeCount()?this.createUploadCell(parent):super.createCell(parent, viewType);
    }

    protected abstract AssetUploadCell createUploadCell(ViewGroup parent);

    private ArrayList items2;

    @Override
    protected AssetItem getItemData(int position) {
        this.loadItems();
        // Needs a non-null uploadController because loadItems reads it, and position must lie
        // inside the merged list.
        return this.items2 != null?(AssetItem) this.items2.get(position):null;
    }

    @Override
    protected void bindCell(BaseAssetCell cell, AssetItem item, int position) {
        // Any observer kept for this item's asset id is removed before rebinding; notifyBound
        // registers a fresh one once the cell is bound.
        if(isUploadAsset(item) && cell.subtitle != null) {
            this.stopUploadObserving((AdobeCCFilesUploadAssetData)item, (AssetUploadCell)cell);
        }

        super.bindCell(cell, item, position);
    }

    @Override
    public int getViewTypeCount() {
        // Three view types in all, with uploads using type 2.
        return 3;
    }

    public void setDelegate(AssetListAdapter delegate) {
        this.cellFactory = delegate;
    }

    public void setUploadController(AssetUploadRecord uploadController) {
        this.uploadController = uploadController;
    }

    public void reset() {
        // With the controller null, getAssetCount reports 0 until a new controller is set.
        this.uploadController = null;
        this.uploadObservers.clearObservers();
        this.clearItems();
        this.notifyDataSetChanged();
    }

    @Override
    protected boolean matchesCell(BaseAssetCell cell, AssetItem item) {
        boolean result = false;
        if(item instanceof AdobeCCFilesUploadAssetData) {
            String cellAssetId = cell.getSubtitle();
            String itemAssetId = item.assetId;
            // The id and the name must both match, ignoring case. Subtitle "A1" with id "a1" and
            // title "Photo.JPG" with name "photo.jpg" match, but a differing name does not.
            if(cellAssetId != null && itemAssetId != null && cellAssetId.equalsIgnoreCase(itemAssetId)) {
                String cellTitle = cell.getTitle();
                String itemName = item.assetName;
                if(cellTitle != null && itemName != null && cellTitle.equalsIgnoreCase(itemName)) {
                    result = true;
                }
                // A match also refreshes the cell with the item's current status and progress, so
                // this check has a side effect.
                if(result) {
                    AdobeCCFilesUploadAssetData uploadItemData = (AdobeCCFilesUploadAssetData)item;
                    AssetUploadCell uploadCell = (AssetUploadCell)cell;
                    uploadCell.setUploadStatus(uploadItemData.getUploadStatus());
                    uploadCell.setProgress(uploadItemData.getProgress());
                }
            }
        } else {
            result = super.matchesCell(cell, item);
        }

        return result;
    }

    @Override
    protected boolean isFolderItem(AssetItem item) {
        // Uploads are never folders; other items follow the base rule.
        return isUploadAsset(item)?false: super.isFolderItem(item);
    }

    @Override
    protected BaseAssetCell createFolderCell(ViewGroup viewGroup) {
        return this.cellFactory.createFolderCell(viewGroup);
    }

    @Override
    protected void clearItems() {
        this.items2 = null;
        // The delegate's items are cleared too, so both sources are read again on the next load.
        this.cellFactory.clearItems();
    }

    @Override
    protected void notifyBound(BaseAssetCell cell, AssetItem item, int pos) {
        if(this.isUploadAsset(item)) {
            AssetUploadCell uploadCell = (AssetUploadCell)cell;
            // Observing starts before the base notification, and registerObserver also pushes the
            // current status and progress to the cell.
            this.startUploadObserving((AdobeCCFilesUploadAssetData)item, uploadCell);
            super.notifyBound(cell, item, pos);
        } else {
            super.notifyBound(cell, item, pos);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = this.defaultViewType;
        // Positions outside 0 to count-1 get defaultViewType without reading any item data.
        if(position >= 0 && position < this.getItemCount()) {
            AssetItem data = this.getItemData(position);
            // 2 marks an upload cell
            viewType = this.isUploadAsset(data)?2: super.getItemViewType(position);
        }

        return viewType;
    }

    @Override
    protected boolean shouldBind(AssetItem item) {
        // Upload items are always bound; other items follow the base rule.
        return item instanceof AdobeCCFilesUploadAssetData?true: super.shouldBind(item);
    }

    protected void loadItems() {
        if(this.items2 == null) {
            // The uploads are copied into a new list, so adding the delegate's items and sorting
            // never change the controller's own collection.
            ArrayList uploadAssetData = new ArrayList(this.uploadController.getUploads());
            if(this.cellFactory.getItems() != null) {
                uploadAssetData.addAll(this.cellFactory.getItems());
            }

            // With date sort, upload U at time 5 and stored F1 at 0 and F2 at 10 come out as F2,
            // U, F1. With alpha sort only first letters count.
            this.items2 = this.sortItems(uploadAssetData, this.view.dataSource.getSortType());
        }

    }
}
