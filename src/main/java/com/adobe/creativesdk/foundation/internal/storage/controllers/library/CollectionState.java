/*
 * Keeps one process-wide snapshot of a library collection, its item list and a start index, so
 * screens can share it and it can survive through a Bundle. create stores items supplied by the
 * caller. restore rebuilds the folder from saved hrefs and refills items from the folder itself.
 * getInstance returns null until either create or restore has run.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.library;

import android.os.Bundle;

import com.adobe.creativesdk.foundation.internal.storage.controllers.LibraryCollectionFragment;
import com.adobe.creativesdk.foundation.storage.AdobeAsset;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFolder;

import java.util.ArrayList;

public class CollectionState  {

    private static CollectionState instance;

    private AdobeAssetFolder collection;
    private ArrayList items;
    private int startIndex;

    private CollectionState() {
    }

    public static CollectionState getInstance() {
        return instance;
    }

    public static void restore(Bundle state) {
        CollectionState cs = new CollectionState();
        // Only the hrefs and start index are saved, so the folder is recreated from them rather
        // than from a stored item list.
        AdobeAssetFolder assetFolder = LibraryCollectionFragment.createAssetFromUris(state.getString("collectionhref"),state.getString("collectionparenthref"));
        cs.setStartIndex(state.getInt("startindex"));
        cs.setCollection(assetFolder);
        setInstance(cs);
    }

    private static void setInstance(CollectionState instance) {
        CollectionState.instance = instance;
    }

    private void setCollection(AdobeAssetFolder adobeAssetFolder) {
        collection = adobeAssetFolder;
        // On a new state items is still null, so the list starts empty; the order is images, then
        // colors, then color themes.
        populateItems();
    }

    private void setCollectionItems( AdobeAssetFolder c, ArrayList itemsArray) {
        collection = c;
        items = itemsArray;
    }

    public static void create(AdobeAssetFolder c, ArrayList itemsArray, int startIndex) {

        CollectionState state = new CollectionState();
        state.setCollectionItems(c,itemsArray);
        state.setStartIndex(startIndex);
        CollectionState.setInstance(state);
    }

    private void setStartIndex( int startIndex ) {
        this.startIndex = startIndex;
    }

    private void populateItems() {

        if( items == null ) {
            items = new ArrayList();
        }

        items.addAll(collection.getImageItems().values());
        items.addAll(collection.getColorItems().values());
        items.addAll(collection.getColorThemeItems().values());

    }

    public AdobeAsset getItem(int position) {

        // Null, negative or too-large positions return null, so callers must check the result.
        if( items == null || position < 0 || position >= items.size() ) {
            return null;
        }

        return (AdobeAsset) items.get(position);

    }

    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void save(Bundle bundle) {
        bundle.putInt("startindex",startIndex);
        // Needs a collection with both hrefs set; these are the keys that restore reads back.
        bundle.putString("collectionhref",collection.getHref().toString());
        bundle.putString("collectionparenthref",collection.getParentHref().toString());
    }

    public int getStartIndex() {
        return startIndex;
    }
}
