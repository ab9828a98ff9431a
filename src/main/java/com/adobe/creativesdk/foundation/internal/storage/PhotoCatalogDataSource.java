/*
 * Loads in two chained requests: first the list of catalogs, whose first entry becomes catalog,
 * then that catalog's collections, which fill collections. The loading flag spans both steps, so
 * load and refresh are ignored until the chain ends in success or failure. The listener hears
 * onStart and onCatalogLoaded, then onUpdate and onFinish, or onFailure or onError depending on
 * which step failed. unload drops the listener; replies that still arrive update the fields but
 * notify nobody.
 */
package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.ErrorCallback;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.internal.storage.callbacks.PhotoSession;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.storage.AdobePhotoCatalog;
import com.adobe.creativesdk.foundation.storage.AdobePhotoCollection;
import com.adobe.creativesdk.foundation.storage.AssetCallback;

import java.util.ArrayList;

/**
 * The albums (collections) of a cloud's Lightroom catalog. A load first finds the catalog, then lists
 * its collections; the listener hears each step.
 */
public class PhotoCatalogDataSource implements PagedSource {
    /**
     * Null after unload; every notification checks it first.
     */
    private PhotoCatalogListener listener;
    private final AdobeCloud cloud;
    private AdobePhotoCatalog catalog;
    /**
     * Null until a load succeeds, and still null after a failed load.
     */
    private ArrayList collections;
    private boolean loading;

    public PhotoCatalogDataSource(PhotoCatalogListener listener, AdobeCloud cloud) {
        this.listener = listener;
        this.cloud = cloud;
    }

    public void setListener(PhotoCatalogListener listener) {
        this.listener = listener;
    }

    public AdobePhotoCatalog getCatalog() {
        return catalog;
    }

    /** The collections of the last load, or null before one finished. */
    public ArrayList getCollections() {
        return collections;
    }

    public int getCount() {
        return collections != null ? collections.size() : 0;
    }

    /** Forgets the loaded collections and loads them again. */
    public void refresh() {
        // A refresh during a load is dropped, not queued.
        if (loading) {
            return;
        }
        // Cleared before onReset so the listener sees a count of 0.
        collections = null;
        catalog = null;
        if (listener != null) {
            listener.onReset();
        }
        load();
    }

    @Override
    public boolean isLoaded() {
        return collections != null;
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    @Override
    public void load() {
        if (loading) {
            return;
        }
        loading = true;
        if (listener != null) {
            listener.onStart();
        }
        AdobePhotoCatalog.listCatalogs(cloud, new BitmapCallback() {
            @Override
            public void onCompletion(Object data) {
                ArrayList catalogs = (ArrayList) data;
                // Having no catalog counts as a finished load with an empty list, so isLoaded is
                // true and the count is 0, and onCatalogLoaded is not sent.
                if (catalogs == null || catalogs.isEmpty()) {
                    loading = false;
                    collections = new ArrayList();
                    if (listener != null) {
                        listener.onFinish();
                    }
                    return;
                }
                catalog = (AdobePhotoCatalog) catalogs.get(0);
                if (listener != null) {
                    listener.onCatalogLoaded(catalog);
                }
                loadCollections();
            }
        }, new ErrorCallback() {
            @Override
            public void onError(Object error) {
                loading = false;
                if (listener != null) {
                    // A failure here is reported with onFailure; a failure while listing
                    // collections uses onError instead.
                    listener.onFailure((AdobeCSDKException) error);
                }
            }
        });
    }

    private void loadCollections() {
        catalog.listCollections(new BitmapCallback() {
            @Override
            public void onCompletion(Object data) {
                loading = false;
                // A null reply counts as no collections.
                collections = data != null ? (ArrayList) data : new ArrayList();
                if (listener != null) {
                    listener.onUpdate();
                    listener.onFinish();
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(Object error) {
                loading = false;
                if (listener != null) {
                    listener.onError((AdobeCSDKException) error);
                }
            }
        });
    }

    /** Loads a collection's cover: the "thumbnail2x" rendition of its first asset. */
    public void loadCover(AdobePhotoCollection collection, final AssetCallback callback) {
        // Asks for a single asset (limit 1) of the collection; ThumbnailLoadCallback handles the
        // reply.
        PhotoSession.getSession(cloud).listAssets(collection, null, 1, new ThumbnailLoadCallback(collection, callback),
                new ErrorCallback() {
                    @Override
                    public void onError(Object error) {
                        // A cover failure is only a warning to the listener, but the callback
                        // always gets the error.
                        if (listener != null) {
                            listener.onWarning((AdobeCSDKException) error);
                        }
                        callback.onError(error);
                    }
                });
    }

    @Override
    public void unload() {
        // setListener can attach a listener again later.
        listener = null;
    }
}
