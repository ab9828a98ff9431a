/*
 * Supplies one cell per page of a multi-page asset, taking the count from the asset's "pages"
 * metadata. Binding hides the cell, measures it, and either shows the image cached under that size
 * or requests a PNG rendition of that size. Requested renditions return through
 * PageRenditionCallback to the controller's loadPage. The adapter shares the controller's
 * pageCount, loaded flag and progress bar.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.common.ReusableImageBitmapWorker;
import com.adobe.creativesdk.foundation.internal.storage.model.util.AssetFilterUtil;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFileRenditionType;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.AdobeRenditionSize;

public class PageAdapter extends RecyclerView.Adapter {
    final MultiPageController controller;

    /**
     * Inflates the cell layout without attaching it; the holder wraps it in a PageCell.
     */
    public PageViewHolder createCellViewHolder(ViewGroup parent, int viewType) {
        return new PageViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.adobe_multipage_autorecycler_cellview, parent, false));
    }

    protected PageAdapter(MultiPageController multiPageController) {
        this.controller = multiPageController;
    }

    /**
     * Also refreshes the controller's pageCount as a side effect. Metadata {"pages":3} gives 3
     * items, missing metadata keeps the last count, and an asset that is not multi-page returns
     * -1.
     */
    @Override
    public int getItemCount() {
        if (this.controller.asset instanceof AdobeMultiPageAsset) {
            AdobeMultiPageAsset asset = (AdobeMultiPageAsset) this.controller.asset;
            if (asset.getMetadata() != null) {
                this.controller.pageCount = asset.getMetadata().optInt("pages", 1);
            }
            return this.controller.pageCount;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PageCell cell = ((PageViewHolder) holder).getCell();
        // The position is updated before hiding so that results still arriving for the cell's
        // previous page fail PageCell's position check.
        cell.setPosition(position);
        cell.hideImage();
        // Measures with UNSPECIFIED specs (0). The measured size becomes the rendition size and
        // part of the cache key, so equally sized cells share key shapes.
        cell.getRootView().measure(0, 0);
        AdobeRenditionSize size = new AdobeRenditionSize(cell.getRootView().getMeasuredWidth(), cell.getRootView().getMeasuredHeight());
        boolean needsDownload = false;
        if (this.controller.asset instanceof AdobeMultiPageAsset) {
            PageRenditionCallback callback = new PageRenditionCallback(this, cell, size, position);
            if (this.controller.hasWorker()) {
                // This key matches the one loadPage stores decoded pages under.
                BitmapDrawable drawable = ((ReusableImageBitmapWorker) this.controller.workerRef.get()).getBitmapFromCache(AssetFilterUtil.getRenditionCacheKey(this.controller.asset, AdobeAssetFileRenditionType.ADOBE_ASSET_FILE_RENDITION_TYPE_PNG, size, position));
                // On a cache hit, the page shows immediately and the loaded flag is set, but
                // onPageLoaded is not called.
                if (drawable != null) {
                    cell.setDrawable(drawable, position);
                    this.controller.loaded = true;
                    this.controller.progressBar.setVisibility(View.INVISIBLE);
                } else {
                    needsDownload = true;
                }
            } else {
                needsDownload = true;
            }
            // A download is needed on a cache miss or when no worker exists. Assets that are not
            // multi-page are never requested.
            if (needsDownload) {
                ((AdobeMultiPageAsset) this.controller.asset).getRenditionForPage(AdobeAssetFileRenditionType.ADOBE_ASSET_FILE_RENDITION_TYPE_PNG, size, position, callback);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCellViewHolder(parent, viewType);
    }
}
