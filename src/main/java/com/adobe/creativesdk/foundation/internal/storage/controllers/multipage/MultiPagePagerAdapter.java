/*
 * Supplies the pages of the full-screen pager, one inflated zoomable image per page. Each new page
 * takes the pager controller's current scale and pivot and gets a gesture listener tied to its
 * position. It then shows a cached image from the shared worker, or asks the asset for a PNG
 * rendition at 70% of the screen size, which PageLoadCallback delivers later. The page count comes
 * from the asset metadata and is written back into the controller.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AdobeUXAssetOneUpViewerActivity;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AssetImageViewController;
import com.adobe.creativesdk.foundation.internal.storage.controllers.common.ReusableImageBitmapWorker;
import com.adobe.creativesdk.foundation.internal.storage.model.util.AssetFilterUtil;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFileRenditionType;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.AdobeRenditionSize;

public class MultiPagePagerAdapter extends PagerAdapter {

    final PagerController controller;
    Context context;
    LayoutInflater inflater;

    public MultiPagePagerAdapter(PagerController controller, Context context) {
        super();
        this.controller = controller;
        this.context = context;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the root view that instantiateItem returned, and it is assumed here to be
        // a RelativeLayout.
        container.removeView((RelativeLayout)object);
    }

    @Override
    public int getCount() {
        // Returns -1 for an asset that is not multi-page. Otherwise it returns the metadata
        // "pages" value, defaulting to 1, which is also cached in controller.pageCount.
        int pages = -1;
        if (controller.asset instanceof AdobeMultiPageAsset) {
            final AdobeMultiPageAsset ama = (AdobeMultiPageAsset)controller.asset;
            if (ama.getMetadata() != null) {
                controller.pageCount = ama.getMetadata().optInt("pages", 1);
            }
            pages = controller.pageCount;
        }
        return pages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View root = inflater.inflate(R.layout.fragment_vertical_pager, container, false);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, a 1080x1920 screen asks for 756x1344. The same size is part of the cache
        // key, so only a request at that size finds the cached page.
        final AdobeRenditionSize ars = new AdobeRenditionSize((int) (dm.widthPixels * 0.7), (int) (dm.heightPixels * 0.7));
        final AssetImageViewController cell = new AssetImageViewController();
        cell.setRootView(root);
        cell.setDisplayMetrics(dm);
        cell.initViews(context);
        cell.setupAttacher();
        // New pages copy the shared zoom state, with the stored translate values used as the
        // pivot, so a page created mid-zoom opens at the same scale.
        cell.getAttacher2().setScale(controller.scale);
        cell.getAttacher2().setPivotX(controller.translateX);
        cell.getAttacher2().setPivotY(controller.translateY);
        cell.getAttacher2().setGestureListener(new PageMatrixListener(this, position));

        if (controller.asset instanceof AdobeMultiPageAsset) {
            final PageLoadCallback renditionCallback = new PageLoadCallback(this, cell, ars, position);
            // When renditions are not to be loaded, the page shows its no-preview state and no
            // request is made.
            if (AdobeUXAssetOneUpViewerActivity.shouldLoadRenditions()) {
                cell.showLoading();
                boolean needsRC = true;
                BitmapDrawable bd = null;
                // The cache is tried first, keyed by asset, PNG type, size and page. A hit shows
                // the image at once and skips the rendition request.
                if (controller.hasWorker() && (bd = ((ReusableImageBitmapWorker)controller.workerRef.get()).getBitmapFromCache(AssetFilterUtil.getRenditionCacheKey(controller.asset, AdobeAssetFileRenditionType.ADOBE_ASSET_FILE_RENDITION_TYPE_PNG, ars, position))) != null) {
                    needsRC = false;
                    cell.showDrawable(bd);
                }
                if (needsRC) {
                    ((AdobeMultiPageAsset)controller.asset).getRenditionForPage(AdobeAssetFileRenditionType.ADOBE_ASSET_FILE_RENDITION_TYPE_PNG, ars, position, renditionCallback);
                }
            } else {
                cell.showNoPreview();
            }
        }

        root.setId(position);
        container.addView(root);

        return root;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page matches its object only when both are the same RelativeLayout instance.
        return o instanceof RelativeLayout && view == o;
    }
}
