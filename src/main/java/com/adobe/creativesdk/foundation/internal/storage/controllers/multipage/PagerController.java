/*
 * Owns the vertical pager for full-screen pages and the zoom state that new pages start from.
 * setup needs the container first, since it finds the pager there and creates the adapter.
 * showPage then attaches the adapter and jumps to a page with the zoom reset. loadPage takes
 * rendition bytes for a pager page and either passes them to the shared bitmap worker, which
 * answers through PagerDrawableCallback, or decodes them at once.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AssetImageViewController;
import com.adobe.creativesdk.foundation.internal.storage.controllers.common.ReusableImageBitmapWorker;
import com.adobe.creativesdk.foundation.internal.storage.model.util.AssetFilterUtil;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFileRenditionType;
import com.adobe.creativesdk.foundation.storage.AdobeRenditionSize;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import java.lang.ref.WeakReference;

import uk.co.senab.photoview.PhotoView;

public class PagerController {
    AdobeHackyViewPager pager;
    private MultiPagePagerAdapter adapter;
    Context context;
    AdobeStorageResource asset;
    View container;
    WeakReference workerRef;
    MultiPageViewController controller;
    /**
     * Written by the pager adapter from the asset metadata.
     */
    int pageCount;

    /**
     * Copied into each page the adapter creates; showPage resets them to no zoom at the origin.
     */
    float translateX = 0F;
    float translateY = 0F;
    float scale = 1F;
    /**
     * Point the neighbouring pages scale about, set while the user drags or pinches a page.
     */
    float pivotX = 0F;
    float pivotY = 0F;

    /**
     * A null container means there is nowhere to show the result, so it is dropped. Null bytes
     * mean the request failed or was cancelled.
     */
    final void loadPage(byte[] bytes, final AssetImageViewController cell, AdobeRenditionSize ars, int pos) {
        if (container != null) {
            if (bytes == null) {
                cell.showNoInternet();
            } else {
                if (hasWorker()) {
                    ((ReusableImageBitmapWorker)workerRef.get()).loadBitmap(AssetFilterUtil.getRenditionCacheKey(asset, AdobeAssetFileRenditionType.ADOBE_ASSET_FILE_RENDITION_TYPE_PNG, ars, pos), bytes, new PagerDrawableCallback(this, cell));
                } else {
                    Bitmap bm = null;

                    if (bytes != null) {
                        bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }

                    cell.showBitmap(bm);
                }
            }
        }
    }

    final boolean hasWorker() {
        return workerRef != null && (((ReusableImageBitmapWorker)workerRef.get()) != null);
    }

    public void resetScale() {
        scale = 1F;
        // Only pages the pager holds as children are reset, which with an offscreen limit of 1
        // means the current page and its neighbours. Each child is taken to be a RelativeLayout
        // whose first child is a PhotoView.
        int count = pager.getChildCount();
        for (int k = 0; k < count; k++)
        {
            View vw = pager.getChildAt(k);
            if (vw != null) {
                ((PhotoView) ((RelativeLayout) vw).getChildAt(0)).setScale(scale);
            }
        }
    }

    public void showPage(int position)
    {
        scale = 1F;
        translateX = 0.0f;
        translateY = 0.0f;
        // Setting the adapter again rebuilds the pages so they take the reset zoom, and then the
        // pager jumps to the position.
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);
    }

    public void setup(Context context) {
        this.context = context;
        pager = ((AdobeHackyViewPager)container.findViewById(R.id.multipage_vertical_pager));
        adapter = new MultiPagePagerAdapter(this, this.context);
        // One page is kept on each side of the current one, and pages are 15 pixels apart.
        pager.setOffscreenPageLimit(1);
        pager.setPageMargin(15);
    }

    public void setContainer(View container)
    {
        this.container = container;
    }

    /**
     * A null worker leaves any earlier worker in place.
     */
    public void setWorker(ReusableImageBitmapWorker worker) {
        if (worker != null) {
            workerRef = new WeakReference(worker);
        }
    }

    public void setController(MultiPageViewController controller)
    {
        this.controller = controller;
    }

    public void setAsset(AdobeStorageResource asset)
    {
        this.asset = asset;
    }
}
