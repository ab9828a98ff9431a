/*
 * Drives a browsable list of storage resources. It turns row clicks, long clicks and selector taps
 * into browser-view calls and selection-registry updates, and it fetches renditions for rows. It
 * can also swap the list to an upload adapter and back. The adapter in listAdapter reads
 * dataSource to build its rows, so with no data source the list has no rows, and setListener must
 * run before any cache check on a multi-page asset. startUpload saves the current adapter in
 * uploadRequest and attaches an upload adapter; finishUpload resets that adapter and posts a
 * main-thread task that reattaches the saved one and clears uploadRequest.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.adobe.creativesdk.foundation.internal.storage.AdobeStorageDataSource;
import com.adobe.creativesdk.foundation.internal.storage.SelectedAssetRegistry;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AbstractCommand;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AssetDataCommand;
import com.adobe.creativesdk.foundation.internal.storage.controllers.upload.AdobeCCFilesUploadAssetData;
import com.adobe.creativesdk.foundation.internal.storage.controllers.upload.AssetUploadRecord;
import com.adobe.creativesdk.foundation.internal.storage.controllers.upload.UploadManager;
import com.adobe.creativesdk.foundation.internal.storage.model.util.AssetFilterUtil;
import com.adobe.creativesdk.foundation.internal.utils.MainThreadHandler;
import com.adobe.creativesdk.foundation.storage.AdobeAssetDataSourceType;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFileRenditionType;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.AdobeRenditionSize;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;
import com.adobe.creativesdk.foundation.storage.AssetCallback;
import com.adobe.creativesdk.foundation.storage.Collection2;

import java.util.ArrayList;

public abstract class AssetBrowseController extends BaseController {

    /**
     * Supplies the cloud and user ids that isLocallyCached passes to the cache lookup.
     */
    private AccountConfig listener;

    /**
     * AssetListAdapter.getItems reads this to build and sort rows, and applyFilter dereferences
     * it, so it must be set before applyFilter runs.
     */
    protected AdobeStorageDataSource dataSource;

    public AssetBrowseController(Context context) {
        super(context);
    }

    public void setListener(AccountConfig l) {
        this.listener = l;
    }

    /**
     * Non-null only between startUpload and the main-thread task posted by finishUpload; its
     * presenter holds the adapter to restore.
     */
    BrowserConfig uploadRequest;

    public void startUpload(AssetUploadRecord request) {
        this.uploadRequest = new BrowserConfig(this);
        this.uploadRequest.uploadController = request;
        this.uploadRequest.presenter = this.listAdapter;
        UploadListAdapter adapter = this.createAdapter();
        // The cast requires the adapter showing now to be an AssetListAdapter, which the upload
        // adapter then delegates to.
        adapter.setDelegate((AssetListAdapter) this.listAdapter);
        adapter.setUploadController(request);
        this.uploadRequest.listAdapter = adapter;
        // Only a ListCellFactory adapter has a header decoration to strip before the upload
        // adapter replaces it.
        if (this.listAdapter instanceof ListCellFactory) {
            ListCellFactory.class.cast(this.listAdapter).removeHeaderDecoration();
        }
        this.attachAdapter(adapter);
    }

    protected abstract UploadListAdapter createAdapter();

    protected boolean isCachedItem(AssetItem item) {
        return this.isLocallyCached((AdobeStorageResource) item.tag);
    }

    protected boolean isItemSelected(AssetItem assetData) {
        return SelectedAssetRegistry.isAssetSelected((AdobeMultiPageAsset) assetData.tag);
    }

    /**
     * Returns true when the row's kind is recognised, not when a rendition has arrived. Multi-page
     * assets start a fetch whose events pass straight to callback. Folders are accepted with no
     * fetch and no callback call. Upload items are queued on UploadManager, whose result reaches
     * callback as bytes or an unsupported-media error. Tag checks run first, so an upload item
     * whose tag is a multi-page asset is fetched, not queued. Anything else gives false.
     */
    protected boolean loadRendition(AssetItem item, AdobeAssetFileRenditionType type, AdobeRenditionSize size, AssetCallback callback) {
        boolean handled = false;
        AdobeStorageResource tag = (AdobeStorageResource) item.tag;

        if (tag instanceof AdobeMultiPageAsset) {
            ((AdobeMultiPageAsset) tag).fetchRendition(type, size, new ForwardingAssetCallback(this, callback));
            handled = true;
        } else if (tag instanceof Collection2) {
            handled = true;
        } else if (this.isUploadAsset(item)) {
            this.uploadAsset(item, callback);
            handled = true;
        }

        return handled;
    }

    public boolean isMultiselectEnabled() {
        return SelectedAssetRegistry.isMultiselectMode();
    }

    private boolean isUploadAsset(AssetItem item) {
        return item instanceof AdobeCCFilesUploadAssetData;
    }

    private void uploadAsset(AssetItem item, AssetCallback callback) {
        UploadManager.getInstance().enqueue((AdobeCCFilesUploadAssetData) item, new ImageDataCallback(this, callback));
    }

    /**
     * Only multi-page assets can count as cached; any other resource gives false without touching
     * listener.
     */
    protected boolean isLocallyCached(AdobeStorageResource r) {
        return r instanceof AdobeMultiPageAsset ? AssetFilterUtil.isCached(this.listener.getCloudId(), ((AdobeMultiPageAsset) r).getPageId(), this.listener.getUserId()) : false;
    }

    /**
     * A null tag is ignored. A folder becomes a browse command for the browser view. Any other
     * resource is reported as selected only when it is not in the local cache.
     */
    protected void onItemClick(int position) {
        AssetItem adapter = this.listAdapter.getItem(position);
        AdobeStorageResource tag = (AdobeStorageResource) adapter.tag;
        if (tag == null) {
            // noop
        } else if (tag instanceof Collection2) {
            this.browserView.get().onCommand(this.buildCommand(tag));
        } else {
            if (!this.isCachedItem(adapter)) {
                this.browserView.get().onItemSelected(adapter.tag);
            }
        }
    }

    /**
     * The tag must be a Collection2; the command identifies the folder by its URI string and
     * always targets the files data source.
     */
    protected AbstractCommand buildCommand(AdobeStorageResource tag) {
        AssetDataCommand command = new AssetDataCommand();
        command.assetId = ((Collection2) tag).getUri().toString();
        command.dataSourceType = AdobeAssetDataSourceType.AdobeAssetDataSourceFiles;
        return command;
    }

    public void applyFilter() {
        ArrayList items = this.dataSource.getFilteredItems();
        this.dataSource.getSortStrategy().sortItems(items);
        super.applyFilter();
    }

    /**
     * Rows with a null tag are ignored; any other resource goes to the browser view as a storage
     * update.
     */
    protected void onItemLongClick(int position) {
        AssetItem tag = this.listAdapter.getItem(position);
        AdobeStorageResource selected = (AdobeStorageResource) tag.tag;
        if (selected != null) {
            this.browserView.get().onStorageUpdate(selected);
        }
    }

    /**
     * Acts only on cells with a preview while multi-select mode is on. It flips the cell's
     * selected state and the registry entry together so they stay in step. The cast requires the
     * row to hold an AdobeMultiPageAsset.
     */
    public void onSelectorClick(BaseAssetCell view) {
        if (view.hasPreview()) {
            int position = view.getPosition();
            AdobeStorageResource selected = (AdobeStorageResource) this.listAdapter.getItem(position).tag;
            if (selected != null && SelectedAssetRegistry.isMultiselectMode()) {
                AdobeMultiPageAsset asset = (AdobeMultiPageAsset) selected;
                if (view.isSelected()) {
                    view.setSelected(false);
                    SelectedAssetRegistry.removeAsset(asset);
                } else {
                    view.setSelected(true);
                    SelectedAssetRegistry.addAsset(asset);
                }
            }
        }
    }

    public void setDataSource(AdobeStorageDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Refreshes renditions only for multi-page asset rows; other rows are left alone.
     */
    void onItemBind(AssetItem item) {
        if (item.tag instanceof AdobeMultiPageAsset) {
            AdobeMultiPageAsset asset = (AdobeMultiPageAsset) item.tag;
            asset.refreshRenditions();
        }
    }

    /**
     * The adapter must be an AssetListAdapter, since it becomes listAdapter; the RecyclerView is
     * given its getAdapter() view, then the layout is refreshed and every row is redrawn.
     */
    protected void attachAdapter(RecyclerView.Adapter adapter) {
        this.listAdapter = (AssetListAdapter) adapter;
        this.recyclerView.setAdapter(this.listAdapter.getAdapter());
        this.refreshLayout();
        ((AssetListAdapter) this.listAdapter).notifyDataSetChanged();
    }

    /**
     * Does nothing unless an upload view is showing, in which case listAdapter is the upload
     * adapter and the cast holds; the restore is posted to the main thread rather than run here.
     */
    public void finishUpload() {
        if (this.uploadRequest != null) {
            ((UploadListAdapter) this.listAdapter).reset();
            MainThreadHandler.getInstance().post(new ClearUploadRunnable(this));
        }
    }
}
