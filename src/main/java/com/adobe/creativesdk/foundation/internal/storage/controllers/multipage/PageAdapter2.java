/*
 * Feeds the list controller's RecyclerView with one cell per page of a multi-page asset. Each cell
 * gets a touch listener that opens the pager on a tap, and reports its measured size here; that
 * size is kept in static fields shared across list controllers. On bind a cell is shown loading
 * and then filled from the shared worker's cache, or from a PNG rendition requested at 70% of the
 * screen. The rendition bytes reach MultiPageListController.loadPage through RenditionCallback.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.common.ReusableImageBitmapWorker;
import com.adobe.creativesdk.foundation.internal.storage.model.util.AssetFilterUtil;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFileRenditionType;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.AdobeRenditionSize;

public class PageAdapter2 extends RecyclerView.Adapter implements GridLayoutHost {

    final MultiPageListController controller;

    protected PageAdapter2(MultiPageListController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public int getColumnCount() {
        // getColumnCount and getRowCount both read the static size last stored by setCellSize,
        // which is -1 before any cell has reported.
        return MultiPageListController.sharedWidth;
    }

    public PageViewHolder2 createCellViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adobe_multipage_recycler_cellview, parent, false);
        final PageViewHolder2 vh = new PageViewHolder2(this, view);
        // PageTouchListener handles touch and passes taps to CellTouchCallback, which asks the
        // holder for its position at tap time.
        view.setOnTouchListener(new PageTouchListener(controller.context, new CellTouchCallback(this, vh)));
        vh.getCell().setSizeHolder(this);

        return vh;
    }

    @Override
    public void setCellSize(int width, int height) {
        MultiPageListController.sharedWidth = width;
        MultiPageListController.sharedHeight = height;
    }

    @Override
    public int getRowCount() {
        return MultiPageListController.sharedHeight;
    }

    @Override
    public int getItemCount() {
        // Returns -1 for an asset that is not multi-page. Otherwise it returns the metadata
        // "pages" value (default 1), which is also stored in controller.pageCount for the badge.
        int pages = -1;
        if (controller.asset instanceof AdobeMultiPageAsset) {
            AdobeMultiPageAsset ama = (AdobeMultiPageAsset)controller.asset;
            if (ama.getMetadata() != null) {
                controller.pageCount = ama.getMetadata().optInt("pages", 1);
            }
            pages = controller.pageCount;
        }
        return pages;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        PageViewHolder2 pvh = (PageViewHolder2)vh;
        PageImageController cell = pvh.getCell();
        // A recycled cell is given its new position and put in the loading state before its new
        // image is looked up.
        cell.setPosition(position);
        cell.showLoading();
        DisplayMetrics dm = controller.context.getResources().getDisplayMetrics();
        // The rendition size is fixed on the first bind. For example, 1080x1920 pixels gives
        // 756x1344, and that size is used for every later page and for the cache key.
        if (controller.cellWidth == -1 || controller.cellHeight == -1) {
            controller.cellWidth = (int) (dm.widthPixels * 0.7);
            controller.cellHeight = (int) (dm.heightPixels * 0.7);
        }
        final AdobeRenditionSize ars = new AdobeRenditionSize(controller.cellWidth, controller.cellHeight);

        if (controller.asset instanceof AdobeMultiPageAsset) {

            final RenditionCallback renditionCallback = new RenditionCallback(this, cell, ars, position);
            boolean needsRC = true;
            BitmapDrawable bd = null;
            // A cache hit fills the cell at once and skips the request; the key matches the one
            // loadPage stores decoded images under.
            if (controller.hasWorker() && (bd = ((ReusableImageBitmapWorker)controller.workerRef.get()).getBitmapFromCache(AssetFilterUtil.getRenditionCacheKey(controller.asset, AdobeAssetFileRenditionType.ADOBE_ASSET_FILE_RENDITION_TYPE_PNG, ars, position))) != null) {
                needsRC = false;
                cell.setDrawable(bd, position);
            }

            if (needsRC) {
                ((AdobeMultiPageAsset)controller.asset).getRenditionForPage(AdobeAssetFileRenditionType.ADOBE_ASSET_FILE_RENDITION_TYPE_PNG, ars, position, renditionCallback);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCellViewHolder(parent, viewType);
    }
}
