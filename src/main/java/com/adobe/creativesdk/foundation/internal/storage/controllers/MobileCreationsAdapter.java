/*
 * Supplies the grid cells for the mobile creations browser, one cell per asset package found in
 * the items view's data source. The filtered list is built lazily and cached until clearCache is
 * called, which the items view does before each data-set change. Binding a cell sets its title,
 * count and asset, then fills up to four page thumbnails, either straight from the image worker's
 * cache or through an asynchronous rendition request whose result arrives later through
 * ThumbnailLoadListener.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.creativesdk.foundation.adobeinternal.storage.dcx.MutableLong;
import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.model.util.RenditionConstants;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFileRenditionType;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.AdobeRenditionSize;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;
import com.adobe.creativesdk.foundation.storage.AssetPackage;
import com.adobe.creativesdk.foundation.storage.AssetTransfer;
import com.adobe.creativesdk.foundation.storage.CompositionsAsset;
import com.adobe.creativesdk.foundation.storage.PSMixAsset;

import java.util.ArrayList;

public class MobileCreationsAdapter extends RecyclerView.Adapter {
    final MobileCreationsItemsView owner;
    private final Context context;
    /**
     * Null means the list must be rebuilt from the data source on the next getItems call.
     */
    ArrayList cachedItems;

    public MobileCreationsAdapter(MobileCreationsItemsView dataSource, Context mContext) {
        this.owner = dataSource;
        this.context = mContext;
        this.cachedItems = null;
    }

    public AssetTransfer getItem(int position) {
        ArrayList items = getItems();
        // Out-of-range positions or a missing list give null rather than throwing.
        return (items == null || position < 0 || position >= items.size()) ? null : (AssetTransfer) items.get(position);
    }

    public void clearCache() {
        this.cachedItems = null;
    }

    protected ArrayList getItems() {
        // The list is only built when a data source exists; with none, getItems returns null and
        // countItems reports 0.
        if (this.cachedItems == null && this.owner.dataSource != null) {
            this.cachedItems = new ArrayList();
            if (this.owner.dataSource.getItems() != null) {
                for (AdobeStorageResource res : (ArrayList<AdobeStorageResource>) this.owner.dataSource.getItems()) {
                    // Only AssetPackage resources are kept, so other resource kinds from the
                    // loader never appear in the grid.
                    if (res instanceof AssetPackage) {
                        this.cachedItems.add((AssetTransfer) res);
                    }
                }
            }
        }
        return this.cachedItems;
    }

    protected int countItems() {
        return getItems() != null ? getItems().size() : 0;
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public int getItemCount() {
        return countItems();
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder aHolder, int position) {
        AssetPackageViewHolder holder = (AssetPackageViewHolder) aHolder;
        AssetTransfer asset = getItem(position);
        holder.setTitle(asset.getName());
        holder.bindCount(asset);
        holder.setAsset(asset);
        // PSMix and Compositions cells hide the extra images.
        if ((asset instanceof PSMixAsset) || (asset instanceof CompositionsAsset)) {
            holder.threeImages.setVisibility(View.GONE);
        } else {
            holder.threeImages.setVisibility(View.VISIBLE);
        }
        if (asset.getPages() == null || asset.getPages().size() == 0) {
            holder.clearImages();
            return;
        }
        // The pages are copied so the thumbnail callbacks look up slot indexes in a fixed list
        // even if the asset's own page list changes later.
        ArrayList copy = new ArrayList(asset.getPages());
        MutableLong imageWork = new MutableLong();
        imageWork.value = 0L;
        // load at most the first four page thumbnails, from the cache when possible
        for (AdobeMultiPageAsset thumb : (ArrayList<AdobeMultiPageAsset>) copy) {
            // The cache key is the page's GUID plus its etag, the same key ThumbnailLoadListener
            // stores the decoded bitmap under, so a later rebind finds it here.
            BitmapDrawable bmp = this.owner.imageWorker.getBitmapFromCache(thumb.getGUID() + thumb.getEtag());
            if (bmp == null) {
                AdobeRenditionSize size = AssetBrowserUtils.getRenditionSize(RenditionConstants.THUMBNAIL_SIZE);
                AdobeAssetFileRenditionType png = AdobeAssetFileRenditionType.ADOBE_ASSET_FILE_RENDITION_TYPE_PNG;
                ThumbnailLoadListener listener = new ThumbnailLoadListener(this, thumb, holder, asset, copy);
                thumb.getRendition(png, size, listener);
            } else {
                holder.setImageAt(copy.indexOf(thumb), bmp);
            }
            imageWork.value++;
            // The counter is checked after incrementing, so with six pages the loop handles pages
            // 0 to 3 and stops when the count reaches 4.
            if (imageWork.value > 3) {
                break;
            }
        }
        // clear the image slots that have no page
        if (copy.size() < 4) {
            // The cases fall through on purpose: one page clears slots two, three and four, two
            // pages clear three and four, three pages clear only four; a count of 0 never reaches
            // here because of the earlier return.
            switch (copy.size()) {
                case 1:
                    holder.secondImage.setImageDrawable(null);
                case 2:
                    holder.thirdImage.setImageDrawable(null);
                case 3:
                    holder.fourthImage.setImageDrawable(null);
                    return;
                default:
                    return;
            }
        }
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AssetPackageViewHolder(this, LayoutInflater.from(this.context).inflate(R.layout.adobe_mobilecreation_package_cell, parent, false));
    }
}
