/*
 * Each load asks the collection for up to PAGE_SIZE assets, starting at the page handle kept from
 * the previous reply. It appends them to assets and keeps the next handle; a reply without one
 * marks the list complete. The loading and complete flags turn extra load calls into no-ops, and
 * refresh restarts from the first page only when no load is running.
 */
package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.storage.AdobePhotoCollection;
import com.adobe.creativesdk.foundation.storage.AdobePhotoPage;
import com.adobe.creativesdk.foundation.storage.PhotoPageCallback;

import java.util.ArrayList;

/**
 * The assets of one photo collection, loaded a page at a time.
 */
public class PhotoCollectionDataSource implements PagedSource {
    private static final int PAGE_SIZE = 50;

    private final AdobePhotoCollection collection;
    private AssetLoadListener listener;
    private final ArrayList assets = new ArrayList();
    /**
     * Null before the first page, which makes listAssets fetch from the start.
     */
    private AdobePhotoPage nextPage;
    private boolean loading;
    private boolean complete;

    public PhotoCollectionDataSource(AdobePhotoCollection collection, AssetLoadListener listener) {
        this.collection = collection;
        this.listener = listener;
    }

    public void setListener(AssetLoadListener listener) {
        this.listener = listener;
    }

    public ArrayList getAssets() {
        return assets;
    }

    public int getCount() {
        return assets.size();
    }

    public boolean canRefresh() {
        return !loading;
    }

    /** Forgets the loaded assets and loads the first page again. */
    public void refresh() {
        if (loading) {
            return;
        }
        assets.clear();
        nextPage = null;
        complete = false;
        if (listener != null) {
            listener.onReset();
        }
        load();
    }

    /** True once the last page is in. */
    @Override
    public boolean isLoaded() {
        return complete;
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    /** Loads the next page, if any. */
    @Override
    public void load() {
        // Ignored while a page is in flight or once the last page has arrived; for example, a call
        // after a reply with no next handle does nothing until refresh.
        if (loading || complete) {
            return;
        }
        loading = true;
        if (listener != null) {
            listener.onStart();
        }
        collection.listAssets(nextPage, PAGE_SIZE, new PhotoPageCallback() {
            @Override
            public void onPage(ArrayList page, AdobePhotoPage previousPage, AdobePhotoPage next) {
                loading = false;
                // Appended, not replaced, so getAssets returns the same list holding every page
                // loaded so far.
                assets.addAll(page);
                nextPage = next;
                complete = next == null;
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(Object error) {
                loading = false;
                if (listener != null) {
                    // With nothing loaded the failure is total; otherwise the earlier pages stay
                    // and onPartialError is sent. complete stays false and nextPage is unchanged,
                    // so a later load retries the same page.
                    if (assets.isEmpty()) {
                        listener.onError((AdobeCSDKException) error);
                    } else {
                        listener.onPartialError((AdobeCSDKException) error);
                    }
                }
            }
        });
    }

    @Override
    public void unload() {
        listener = null;
    }
}
