/*
 * Feeds the collections grid by taking the owner's data source items, keeping only the
 * AdobeAssetFolder entries in a lazily built cache, and binding each folder to a
 * CollectionViewHolder. Binding fills in the title and count, then picks one preview for the
 * folder by a fixed fallback order. It either paints that preview at once or starts an
 * asynchronous thumbnail load, and a ThumbnailCallback later updates the cell. clearCache must be
 * called when the source changes, because the cache is not rebuilt otherwise.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.adobeinternal.storage.library.CharacterStyleAsset;
import com.adobe.creativesdk.foundation.adobeinternal.storage.library.LayerStyleAsset;
import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.utils.ThumbnailLoader;
import com.adobe.creativesdk.foundation.internal.storage.model.util.RenditionSize;
import com.adobe.creativesdk.foundation.storage.AdobeAsset;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFile;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFileRenditionType;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFolder;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFolder2;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;
import com.adobe.creativesdk.foundation.storage.AssetRepresentation;
import com.adobe.creativesdk.foundation.storage.ColorThemeAsset;
import com.adobe.creativesdk.foundation.storage.ImageAsset;
import com.adobe.creativesdk.foundation.storage.LookAsset;

import java.util.ArrayList;
import java.util.Collections;

public class CollectionsAdapter extends RecyclerView.Adapter {

    final LibraryCollectionsView owner;
    final Context context;
    /**
     * Null until the first read through getAssets and again after clearCache; holds the folder
     * subset of the data source items in source order.
     */
    ArrayList cachedAssets;

    public CollectionsAdapter(LibraryCollectionsView v, Context context) {
        super();
        owner = v;
        this.context = context;
    }

    /**
     * Returns null for a missing list or for an index outside 0 to size minus one, instead of
     * throwing.
     */
    public AdobeAssetFolder getAsset(int pos) {
        ArrayList assets = getAssets();
        if ((assets != null) && (pos >= 0) && (pos < assets.size()))
            return (AdobeAssetFolder)assets.get(pos);
        return null;
    }

    public void clearCache() {
        cachedAssets = null;
    }

    /**
     * Builds the cache only when it is empty and both the owner's data source and its item list
     * exist; otherwise it returns whatever is cached, which may be null. Non-folder resources are
     * dropped, so positions here can differ from positions in the source.
     */
    protected ArrayList getAssets() {
        if (this.cachedAssets == null && owner.dataSource != null) {
            if (owner.dataSource.getItems() != null) {
                ArrayList list = owner.dataSource.getItems();
                cachedAssets = new ArrayList(list.size());
                for (AdobeStorageResource res : (ArrayList<AdobeStorageResource>)list) {
                    if (res instanceof AdobeAssetFolder)
                        this.cachedAssets.add((AdobeAssetFolder) res);
                }
            }
        }
        return this.cachedAssets;
    }

    protected int getCount() {
        // A missing list counts as zero items, which gives RecyclerView an empty grid rather than
        // an error.
        return (getAssets() != null ? getAssets().size() : 0);
    }

    @Override
    public int getItemCount() {
        return this.getCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AssetRepresentation thumbnail = null;
        CollectionViewHolder viewholder = (CollectionViewHolder) holder;
        AdobeAssetFolder asset = getAsset(position);
        viewholder.setTitle(asset.getDescription());
        viewholder.setCount(asset.getElementCount());
        viewholder.setAsset(asset);
        AssetNameComparator nameComparator = new AssetNameComparator(this);
        ElementNameComparator folderNameComparator = new ElementNameComparator(this);
        ArrayList assets = new ArrayList(asset.getFiles().values());
        AdobeAsset thumbAsset;
        // Files win over every other content kind: after sorting by URI, the first file supplies
        // the preview. If that file is not an AdobeAssetFile, no preview is set and the cell ends
        // on the empty state.
        if (assets.size() > 0) {
            Collections.sort(assets, nameComparator);
            thumbAsset = (AdobeAsset)assets.get(0);
            if (thumbAsset instanceof AdobeAssetFile) {
                AdobeAssetFile thumbFile = (AdobeAssetFile)thumbAsset;
                // Shape files use their rendition rather than the primary representation as the
                // thumbnail source.
                if (thumbFile.getMimeType().equals("image/vnd.adobe.shape+svg"))
                    thumbnail = thumbFile.getRendition();
                else
                    thumbnail = thumbFile.getPrimaryRepresentation();
            }
        } else {
            // With no files, the fallback order is color themes, child folders, images, character
            // styles, layer styles, then looks, and the first kind that is not empty decides the
            // cell. For color themes, the first theme by URI paints the swatches and the method
            // returns without loading any bitmap.
            ArrayList themes = new ArrayList(asset.getColorThemes().values());
            if (themes.size() > 0) {
                Collections.sort(themes, nameComparator);
                viewholder.setColors(((ColorThemeAsset)themes.get(0)).getColors());
                return;
            }
            ArrayList folders = new ArrayList(asset.getFolders().values());
            if (folders.size() > 0) {
                Collections.sort(folders, folderNameComparator);
                // For a child folder, the cell title is replaced with the title of the first child
                // sorted by name, and the preview shows the empty-state icon.
                viewholder.setTitle(((AdobeAssetFolder2)folders.get(0)).getTitle());
                viewholder.showEmptyState();
                return;
            }
            ArrayList images = new ArrayList(asset.getImages().values());
            if (images.size() > 0) {
                Collections.sort(images, nameComparator);
                thumbAsset = (AdobeAsset)images.get(0);
                thumbnail = ((ImageAsset)thumbAsset).getRepresentation();
            } else {
                ArrayList characterStyles = new ArrayList(asset.getCharacterStyles().values());
                if (characterStyles.size() > 0) {
                    Collections.sort(characterStyles, nameComparator);
                    thumbAsset = (AdobeAsset)characterStyles.get(0);
                    thumbnail = ((CharacterStyleAsset)thumbAsset).getRepresentation();
                } else {
                    ArrayList layerStyles = new ArrayList(asset.getLayerStyles().values());
                    if (layerStyles.size() > 0) {
                        Collections.sort(layerStyles, nameComparator);
                        thumbAsset = (AdobeAsset)layerStyles.get(0);
                        thumbnail = ((LayerStyleAsset)thumbAsset).getRepresentation();
                    } else {
                        ArrayList looks = new ArrayList(asset.getLooks().values());
                        if (looks.size() > 0) {
                            Collections.sort(looks, nameComparator);
                            thumbAsset = (AdobeAsset)looks.get(0);
                            thumbnail = ((LookAsset)thumbAsset).getRepresentation();
                        } else {
                            thumbAsset = null;
                        }
                    }
                }
            }
        }
        // A PNG thumbnail rendition is requested only when a representation was found. The
        // callback carries the folder so that a late result for a recycled cell is dropped.
        if (thumbnail != null && thumbAsset != null) {
            BitmapCallback callback = new ThumbnailCallback(this, viewholder, asset);
            ThumbnailLoader.loadRendition(thumbnail,
                    AdobeAssetFileRenditionType.ADOBE_ASSET_FILE_RENDITION_TYPE_PNG,
                    RenditionSize.THUMBNAIL,
                    callback);
        } else {
            viewholder.showEmptyState();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.adobe_library_collection_cell, parent, false);
        return new CollectionViewHolder(this, v);
    }

}
