/*
 * Holds one upload session: the destination folder, the items in order, their outcome lists, and
 * one observable per item asset id that cells subscribe to. addObserver creates an item's
 * observable on first use, and notifyChanged wakes its observers with the changed item.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.upload;

import com.adobe.creativesdk.foundation.storage.Collection2;

import java.util.ArrayList;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class AssetUploadRecord
{
    private Collection2 asset;
    /**
     * Items in upload order; getUploads returns this same list, not a copy.
     */
    private ArrayList uploads;
    private UploadStats stats;
    private static int seed = 1234561;
    /**
     * Keyed by assetId, so items that share an assetId share one observable and its observers.
     */
    private Map observablesByAssetId;

    /** A session that uploads the items into the folder; they start pending. */
    public AssetUploadRecord(Collection2 folder, ArrayList uploads) {
        this.asset = folder;
        this.uploads = uploads;
        this.stats = new UploadStats();
        // Every item starts in pending.
        this.stats.pending.addAll(uploads);
        this.observablesByAssetId = new java.util.HashMap();
    }

    /** Tells the item's observers (its progress cells) that it changed. */
    void notifyChanged(AdobeCCFilesUploadAssetData item) {
        AssetUploadObservable o = (AssetUploadObservable) observablesByAssetId.get(item.assetId);
        // An observable only exists once addObserver was called for the item, so changes before
        // that reach no one.
        if (o != null) {
            // Without setChanged first, notifyObservers does nothing.
            o.setChanged();
            o.notifyObservers(item);
        }
    }

    public UploadStats getStats() {
        return stats;
    }

    public void addObserver(AdobeCCFilesUploadAssetData asset, Observer observer)
    {
        AssetUploadObservable o = (AssetUploadObservable) observablesByAssetId.get(asset.assetId);
        if (o == null)
        {
            o = new AssetUploadObservable(this);
            observablesByAssetId.put(asset.assetId, o);
        }

        o.addObserver(observer);
    }

    public Collection2 getAsset()
    {
        return asset;
    }

    public void removeObserver(AdobeCCFilesUploadAssetData asset, Observer observer)
    {
        Observable entry = (Observable) observablesByAssetId.get(asset.assetId);
        // Removing for an item never observed does nothing; an emptied observable stays in the
        // map.
        if (entry != null)
            entry.deleteObserver(observer);
    }

    public ArrayList getUploads()
    {
        return uploads;
    }
}
