/*
 * Receives one listed page of product packages and asks each package for its metadata. Once every
 * package has answered through ItemLoadedCallback or LoadErrorCallback, it sorts the gathered
 * packages newest first and appends them to the owning FolderAssetLoader's items. It writes that
 * loader's items, loading and refreshing fields directly, and reports through the loader's
 * PageLoadListener. The page counter and pendingItems list are shared with both callbacks and are
 * never cleared in this class.
 */
package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.adobe.creativesdk.foundation.internal.utils.logging.Logger;
import com.adobe.creativesdk.foundation.storage.AdobeAssetException;
import com.adobe.creativesdk.foundation.storage.AdobeStoragePackage;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;
import com.adobe.creativesdk.foundation.storage.PageResultCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

/** Used to enumerate the product packages, and load all of their contents. */
class PackageListLoader implements PageResultCallback {

    final FolderAssetLoader owner;
    final WeakReference ownerRef;
    /**
     * A one-element array lets the callbacks increment the count through a final field.
     */
    final int[] pageCounter ;
    final ArrayList pendingItems;

    PackageListLoader(final FolderAssetLoader owner, final WeakReference ownerRef)
    {
        this.owner = owner;
        this.ownerRef = ownerRef;
        pageCounter = new int[] {0};
        pendingItems = new ArrayList<>();
    }

    @Override
    public void onPageLoaded(ArrayList assetArrayList, final int totalNumberOfAssets) {

        // The list is sized to the reported total on first use, and later pages reuse it.
        if (((FolderAssetLoader) ownerRef.get()).items == null)
            ((FolderAssetLoader) ownerRef.get()).items = new ArrayList(totalNumberOfAssets);

        // If the array does not have anything in it, just clear out the list.
        if (assetArrayList.size() == 0) {
            // An empty page finishes at once. The listener hears onDataReady before the items are
            // cleared and loading is turned off.
            PageLoadListener listener = owner.getListener();
            if (listener != null)
                listener.onDataReady();
            ((FolderAssetLoader) ownerRef.get()).items.clear();
            ((FolderAssetLoader) ownerRef.get()).loading = false;
        }
        /* Load all the individual products and call the callback once they are loaded. */
        for (AdobeStorageResource pkg : (ArrayList<AdobeStorageResource>) assetArrayList)
        {
            // Entries that are not packages are skipped and never counted, so a commit needs every
            // entry on the page to be a package.
            if (pkg instanceof AdobeStoragePackage)
            {
                AdobeStoragePackage item = (AdobeStoragePackage) pkg;

                item.loadMetadata(new ItemLoadedCallback(this, item, assetArrayList),
                      new LoadErrorCallback(this, assetArrayList));
            }
        }

    }

    final void commitPage() {

        // The sort uses only the modification date, through DateDescendingComparator.
        Collections.sort(pendingItems, new DateDescendingComparator(this));

        // A refresh replaces the existing items instead of appending to them. Clearing the flag
        // makes later pages append.
        if (((FolderAssetLoader) ownerRef.get()).refreshing) {
            ((FolderAssetLoader) ownerRef.get()).items.clear();
            ((FolderAssetLoader) ownerRef.get()).refreshing = false;
        }

        ((FolderAssetLoader) ownerRef.get()).items.addAll(pendingItems);

        PageLoadListener listener = owner.getListener();
        // onPageCount receives the total number of items held, not the size of this page.
        if (listener != null)
            listener.onPageCount(((FolderAssetLoader) ownerRef.get()).items.size());
        if (listener != null)
            listener.onDataReady();

        ((FolderAssetLoader) ownerRef.get()).loading = false;
    }

    /**
     * On a listing failure, the listener gets the error and then onDataReady. A listener that only
     * waits for readiness, as DataSourceLoadListener does, therefore still progresses.
     */
    public void onPageError(final AdobeAssetException error) {
        PageLoadListener listener = this.owner.getListener();
        if (listener != null) {
            listener.onLoadError(error);
            listener.onDataReady();
        }
        ((FolderAssetLoader) ownerRef.get()).loading = false;
        Logger.log(Level.ERROR, "AdobeAssetDataSource.loadNextPage",
                String.format("Failed to list product packages: %s", error.getMessage()));
    }

    @Override
    public void onError(Object error) {
        onPageError((AdobeAssetException) error);
    }
}
