package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.adobeinternal.storage.library.AdobeAssetProduct;
import com.adobe.creativesdk.foundation.adobeinternal.storage.library.LibraryFolderFactory;
import com.adobe.creativesdk.foundation.storage.AdobeAssetDataSourceType;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFolderOrderBy;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFolderOrderDirection;
import com.adobe.creativesdk.foundation.storage.Collection2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Pages a product-specific folder for a PagedSource and reports progress to an optional
 * PageLoadListener. While loading is true, both loadFolder and requestPage return false without
 * doing anything, so only one page request is outstanding at a time.
 */
public class FolderAssetLoader implements PagedSource {

    AdobeCloud cloud;
    AdobeAssetDataSourceType sourceType;
    private Collection2 folder;
    /**
     * Shared by every instance; each request asks the folder for 20 items.
     */
    private static int pageSize = 20;
    private PageLoadListener listener;
    ArrayList items;
    boolean loading;
    boolean refreshing;

    public FolderAssetLoader(AdobeAssetDataSourceType sType, AdobeCloud cld)
    {
        super();
        sourceType = sType;
        cloud = cld;
    }

    public PageLoadListener getListener() {
        return listener;
    }

    public void setListener(PageLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Start loading the Folder
     * Set the 'refresh' parameter to true when you are explicitly "reloading" the data
     * source. Set this to false when you are loading the folder for first time
     * (like when a folder view is first shown)
     * @param refresh
     */
    public boolean loadFolder(boolean refresh) {
        // Ends as false only when a load is already running or requestPage declines to start one.
        boolean result = true;

        if (loading) {
            // Skip
            result = false;
        }
        else if (this.folder != null) {
            // Recorded before any listener call, so a listener reading it sees this call's mode.
            refreshing = refresh;
            if (refresh) {
                // Reset to modified date order
                this.folder.setOrder(
                        AdobeAssetFolderOrderBy.ADOBE_ASSET_FOLDER_ORDER_BY_MODIFIED,
                        AdobeAssetFolderOrderDirection.ADOBE_ASSET_FOLDER_ORDER_DESCENDING);
                // Fire listener to begin refresh indication
                PageLoadListener listener = getListener();
                if (listener != null) {
                    listener.onLoadStart();
                }
            }
            // If we don't have all of the items yet, request next page, else ready
            if (this.folder.hasNextPage()) {
                PageLoadListener listener = getListener();
                if (listener != null) {
                    // onLoadEnd fires before the next page is requested, not when that page
                    // arrives.
                    listener.onLoadEnd();
                }
                // Request the next page
                result = requestPage();
            }
            else {
                PageLoadListener listener = getListener();
                if (listener != null) {
                    listener.onDataReady();
                }
            }
        }
        else {
            // Determine the product type
            AdobeAssetProduct product = AdobeAssetProduct.AdobeAssetProductUndefined;
            // sourceType must be non-null here, or equals throws NullPointerException. Source
            // types not listed leave the product as AdobeAssetProductUndefined.
            if (sourceType.equals(AdobeAssetDataSourceType.AdobeAssetDataSourceDraw))
                product = AdobeAssetProduct.AdobeAssetProductDraw;
            else if (sourceType.equals(AdobeAssetDataSourceType.AdobeAssetDataSourceSketches))
                product = AdobeAssetProduct.AdobeAssetProductSketch;
            else if (sourceType.equals(AdobeAssetDataSourceType.AdobeAssetDataSourceLine))
                product = AdobeAssetProduct.AdobeAssetProductLine;
            else if (sourceType.equals(AdobeAssetDataSourceType.AdobeAssetDataSourceLibrary))
                product = AdobeAssetProduct.AdobeAssetProductLibrary;
            else if (sourceType.equals(AdobeAssetDataSourceType.AdobeAssetDataSourcePSMix))
                product = AdobeAssetProduct.AdobeAssetProductPSMix;
            else if (sourceType.equals(AdobeAssetDataSourceType.AdobeAssetDataSourceCompositions))
                product = AdobeAssetProduct.AdobeAssetProductComposition;

            // Request the folder
			this.folder = LibraryFolderFactory.createFolder(product, this.cloud);
            // The folder is created only once; later calls take the branch above and keep the
            // product chosen here.
            if (refresh) {
                // Begin refresh indication
                PageLoadListener listener = getListener();
                if (listener != null) {
                    listener.onLoadStart();
                }
            }
            // Request the first page
            result = requestPage();
        }

        return result;
    }

    /**
     * Loads the folder again from its first page.
     */
    public boolean reload() {
        return loadFolder(true);
    }

    public Collection2 getFolder() {
        return folder;
    }

    public ArrayList getItems() {
        return items;
    }

    /**
     * Request next page if it is available. returns true if you can load
     * the followup page otherwise false.
     */
    public boolean requestPage() {
        boolean result = false;
        // Return immediately if already loading a page
        if (loading == true) {
            return false;
        }

        // folder must already exist, so load() before the first loadFolder throws
        // NullPointerException.
        if (this.folder.hasNextPage() == false) {
            // All assets have been fetched
            PageLoadListener listener = getListener();
            if (listener != null) {
                listener.onDataReady();
            }
            // Return false
        }
        else {
            // Get the next page
            loading = true;
            int pageSize = FolderAssetLoader.pageSize;
            PackageListLoader loadCallback = new PackageListLoader(this, new WeakReference(this));
            this.folder.loadNextPage(pageSize, loadCallback);
            // true means a request was sent, not that any items have arrived.
            result = true;
        }

        return result;
    }

    @Override
    public int getItemCount() {
        // items may still be null, in which case the count is 0.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public boolean isLoaded() {
        // Not a pure query: it runs a refreshing load, which resets the sort order and may notify
        // the listener.
        return loadFolder(true);
    }

    @Override
    public void load() {
        requestPage();
    }

    @Override
    public void unload() {
        // Only detaches the listener; the folder, items and loading flag stay, so results still in
        // flight reach no listener.
        setListener(null);
    }
}
