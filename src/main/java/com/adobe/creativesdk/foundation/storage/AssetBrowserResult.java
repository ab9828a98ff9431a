/*
 * Turns the intent returned by the asset browser into a list of result items. getItems adds, in
 * order, items for serialized file infos, for photo assets, for the current folder and for the
 * current item. The last two are taken from shared holders only when the intent's source key
 * matches, and those holders are then cleared.
 */
package com.adobe.creativesdk.foundation.storage;

import android.content.Intent;
import android.os.Bundle;

import com.adobe.creativesdk.foundation.internal.storage.AssetSelectionState;
import com.adobe.creativesdk.foundation.internal.storage.CurrentAssetHolder;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AssetBrowserResultKeys;
import com.adobe.creativesdk.foundation.internal.storage.model.util.AdobeStorageAssetFileInfo;

import java.util.ArrayList;

public class AssetBrowserResult {
    private final Intent intent;

    /**
     * The intent may be null; getItems then returns null.
     */
    public AssetBrowserResult(Intent intent) {
        this.intent = intent;
    }

    /** Get the items selected from the asset browser.
     *
     * @return An ArrayList containing the items selected in the asset browser,
     * or null if nothing was selected. The objects returned are
     * <code>BrowserItem</code> objects such as <code>MultiPageAssetItem</code>,
     * <code>PhotoAssetItem</code> or <code>FolderListItem</code>.
     */
    public ArrayList getItems() {
        Bundle bundle = null;
        if(intent != null)
            bundle = intent.getExtras();

        ArrayList items = null;

        if(bundle != null) {
            // A ClassCastException from an extra of the wrong type is printed and swallowed;
            // getItems then returns whatever was added before it, or null.
            try {
                ArrayList<AdobeStorageAssetFileInfo> storageList =
                        (ArrayList<AdobeStorageAssetFileInfo>) bundle.getSerializable(AssetBrowserResultKeys.EXTRA_ASSET_FILE_INFOS);

                // An empty list counts as missing, so a result with nothing selected is null,
                // never an empty list.
                if (storageList != null && storageList.size() > 0) {
                    items = new ArrayList();
                    for (AdobeStorageAssetFileInfo info : storageList) {
                        AdobeMultiPageAsset multiAsset = AdobeMultiPageAsset.fromFileInfo(info);
                        items.add(new MultiPageAssetItem(multiAsset));
                    }
                }

                ArrayList<AdobePhotoAsset> photoList =
                        (ArrayList<AdobePhotoAsset>) bundle.getSerializable(AssetBrowserResultKeys.EXTRA_PHOTO_ASSETS);

                if(photoList != null && photoList.size() > 0) {
                    if(items == null)
                        items = new ArrayList();

                    for (AdobePhotoAsset asset : photoList) {
                        items.add( new PhotoAssetItem(asset));
                    }
                }


                String f = bundle.getString(AssetBrowserResultKeys.EXTRA_FOLDER_SOURCE, null);

                if( f != null) {
                    // The folder is added only if it matches the source held in shared state,
                    // which is then cleared; a second getItems call on the same intent therefore
                    // no longer adds it.
                    if(AssetSelectionState.isCurrentSource(f)) {
                        FolderListItem currentFolder = AssetSelectionState.currentAdapter();
                        if(items == null)
                            items = new ArrayList();
                        items.add(currentFolder);
                        AssetSelectionState.clearSource();
                    }
                }

                f = bundle.getString(AssetBrowserResultKeys.EXTRA_ITEM_SOURCE, null);

                if(f != null) {
                    // Same rule for the single item: after one match CurrentAssetHolder is
                    // cleared.
                    if(CurrentAssetHolder.isCurrent(f)) {
                        BrowserItem i = CurrentAssetHolder.getPosition();
                        if(items == null)
                            items = new ArrayList();
                        items.add(i);

                        CurrentAssetHolder.clear();
                    }
                }
            }
            catch (ClassCastException err) {
                err.printStackTrace();
            }
        }

        return items;
    }

}
