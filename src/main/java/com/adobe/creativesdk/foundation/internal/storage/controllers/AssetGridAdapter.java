/*
 * Turns a list of raw photo objects into AssetItems for a grid. getShownItems wraps each object
 * from getItems with toItem, keeps the ones accepts lets through, and caches the result.
 * getAssetCount and getItemData read that cache. clearItems drops both the raw list and the shown
 * list, so the next read rebuilds them from getItems.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.storage.AdobePhotoAsset;
import com.adobe.creativesdk.foundation.storage.AdobePhotoCollection;

import java.util.ArrayList;

/**
 * Grid adapter over photo objects (collections or photos). getItems supplies the raw objects;
 * those that accepts lets through are shown as AssetItems with the object as tag.
 */
public abstract class AssetGridAdapter extends BaseAssetAdapter {
    /**
     * Raw objects as the subclass's getItems caches them. They are cleared together with
     * shownItems.
     */
    protected ArrayList items;
    /**
     * Accepted AssetItems built from items. This is null until the first read and again after
     * clearItems.
     */
    private ArrayList shownItems;

    public AssetGridAdapter(BaseController controller, Context context) {
        super(controller, context);
    }

    protected abstract ArrayList getItems();

    protected abstract boolean accepts(AssetItem item);

    protected void onBindItem(AssetGridCell cell) {
    }

    /**
     * An object that is neither a collection nor a photo gets an item with only its tag set, so
     * assetId and assetName stay null and matchesCell never matches it.
     */
    private static AssetItem toItem(Object source) {
        AssetItem item = new AssetItem();
        item.tag = source;
        if (source instanceof AdobePhotoCollection) {
            AdobePhotoCollection collection = (AdobePhotoCollection) source;
            item.assetId = collection.getId();
            item.assetName = collection.getName();
        } else if (source instanceof AdobePhotoAsset) {
            AdobePhotoAsset photo = (AdobePhotoAsset) source;
            item.assetId = photo.getId();
            item.assetName = photo.getName();
        }
        return item;
    }

    /**
     * The list is built once per clearItems. If getItems returns null, nothing is cached and the
     * next call tries again.
     */
    private ArrayList getShownItems() {
        if (this.shownItems == null && getItems() != null) {
            ArrayList list = new ArrayList();
            for (Object source : getItems()) {
                AssetItem item = toItem(source);
                if (accepts(item)) {
                    list.add(item);
                }
            }
            this.shownItems = list;
        }
        return this.shownItems;
    }

    @Override
    protected int getAssetCount() {
        // Zero while getItems has nothing to offer, so the grid stays empty instead of failing.
        ArrayList list = getShownItems();
        return list != null ? list.size() : 0;
    }

    @Override
    protected BaseAssetCell createCell(ViewGroup parent, int type) {
        AssetGridCell cell = new AssetGridCell();
        cell.inflate(LayoutInflater.from(parent.getContext()), R.layout.adobe_generic_staggered_assetviewcell, parent);
        return cell;
    }

    /**
     * Same title and same id mean the cell already shows the item (bindCell puts the id into the
     * subtitle).
     */
    @Override
    protected boolean matchesCell(BaseAssetCell cell, AssetItem item) {
        return item.assetId != null && item.assetId.equals(cell.getSubtitle())
                && item.assetName != null && item.assetName.equals(cell.getTitle());
    }

    /**
     * Photos carry a selection state; collections do not.
     */
    @Override
    protected boolean isFolderItem(AssetItem item) {
        return item != null && item.tag instanceof AdobePhotoAsset;
    }

    @Override
    protected AssetItem getItemData(int position) {
        ArrayList list = getShownItems();
        // The shown list goes to ItemRegistry on every lookup, before the position is read. A
        // position outside the list makes ArrayList.get throw.
        ItemRegistry.register(list);
        return list != null ? (AssetItem) list.get(position) : null;
    }

    @Override
    protected boolean shouldBind(AssetItem item) {
        return true;
    }

    @Override
    protected void clearItems() {
        // Both caches must be dropped. Clearing only shownItems would rebuild from the old raw
        // list, because subclasses refill items only while it is null.
        this.items = null;
        this.shownItems = null;
    }

    @Override
    protected void bindCell(BaseAssetCell view, AssetItem item, int position) {
        // onBindItem runs after the base binding, and only for AssetGridCell views.
        super.bindCell(view, item, position);
        if (view instanceof AssetGridCell) {
            onBindItem((AssetGridCell) view);
        }
    }
}
