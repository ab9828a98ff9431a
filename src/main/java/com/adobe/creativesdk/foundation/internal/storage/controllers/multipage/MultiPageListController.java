/*
 * Drives the vertical list of page previews for a multi-page asset. setup finds the list views
 * inside the root view and wires a vertical LinearLayoutManager, the page adapter, spacing
 * decoration, scroll listener and page-number badge, so setRootView and setAsset must be called
 * before it. The adapter requests page renditions and routes the returned bytes back through
 * loadPage. loadPage either hands them to the shared bitmap worker for decoding and caching or
 * decodes them directly. pageCount is read from the asset metadata and shared with the adapter and
 * the scroll listener.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.common.ReusableImageBitmapWorker;
import com.adobe.creativesdk.foundation.internal.storage.model.util.AssetFilterUtil;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFileRenditionType;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.AdobeRenditionSize;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import java.lang.ref.WeakReference;

public class MultiPageListController {

    protected Context context;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    protected View sectionContainer;
    protected TextView sectionTextView;

    protected PageAdapter2 adapter;

    protected View rootView;
    protected View noNetworkBar;

    protected AdobeStorageResource asset;

    /**
     * Starts at 1 and is overwritten with the metadata "pages" value (default 1) whenever
     * countPages or the adapter's getItemCount runs.
     */
    protected int pageCount = 1;

    MultiPageViewController parentController;
    /**
     * Held weakly so the worker can be collected; hasWorker is checked before each get().
     */
    WeakReference workerRef;

    /**
     * -1 means not yet set; the adapter fills both with 70% of the screen size on its first bind.
     */
    int cellWidth = -1;
    int cellHeight = -1;

    /**
     * Called by RenditionCallback with the rendition bytes, or with null after an error or
     * cancellation. It does nothing once rootView is null. With a live worker, decoding is handed
     * off under the same cache key the adapter looks up, so a later bind of this page finds it in
     * the cache. Without a worker the bytes are decoded on the calling thread.
     */
    final void loadPage(byte[] bytes, PageImageController cell, AdobeRenditionSize ars, int pos) {
        if (rootView != null) {
            if (bytes == null) {
                cell.showNoInternet();
            } else {
                if (hasWorker()) {
                    ((ReusableImageBitmapWorker)workerRef.get()).loadBitmap(AssetFilterUtil.getRenditionCacheKey(asset, AdobeAssetFileRenditionType.ADOBE_ASSET_FILE_RENDITION_TYPE_PNG, ars, pos), bytes, new BitmapDrawableCallback(this, cell, pos));
                } else {
                    Bitmap bm = null;

                    if (bytes != null) {
                        bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }

                    if (bm == null)
                        cell.showNoInternet();
                    cell.setBitmap(bm, pos);
                }
            }
        }
    }

    /**
     * Reads the page count from the asset metadata, defaulting to 1, and stores it in pageCount.
     * For an asset that is not an AdobeMultiPageAsset it returns 0 and leaves pageCount as it was.
     */
    private int countPages(AdobeStorageResource asset) {
        int pages = 0;
        if (asset instanceof AdobeMultiPageAsset) {
            AdobeMultiPageAsset ama = (AdobeMultiPageAsset)asset;
            if (ama.getMetadata() != null) {
                pageCount = ama.getMetadata().optInt("pages", 1);
            }
            pages = pageCount;
        }
        return pages;
    }

    /**
     * True only while a worker has been set and has not been collected.
     */
    final boolean hasWorker() {
        return workerRef != null && (((ReusableImageBitmapWorker)workerRef.get()) != null);
    }

    /**
     * rootView must already be set, since every lookup is made inside it.
     */
    protected View findViews() {
        recyclerView = (RecyclerView)(rootView.findViewById(R.id.multipage_recyclerview));
        noNetworkBar = (rootView.findViewById(R.id.listview_container_no_network_notification_bar));

        sectionContainer = (rootView.findViewById(R.id.asset_one_up_multi_page_recycler_section_container));
        sectionTextView = ((TextView)rootView.findViewById(R.id.asset_one_up_multi_page_recycler_section_textview));

        return rootView;
    }

    protected PageAdapter2 createAdapter(Context context)
    {
        return new PageAdapter2(this);
    }

    public void setRootView(View rootView)
    {
        this.rootView = rootView;
    }
    public void setWorker(ReusableImageBitmapWorker worker) {
        if (worker != null)
            workerRef = new WeakReference(worker);
    }

    public void setController(MultiPageViewController controller)
    {
        parentController = controller;
    }

    /**
     * Static, so every list controller and adapter shares the cell size last passed to
     * setCellSize; both are -1 until then.
     */
    protected static int sharedWidth = -1;
    protected static int sharedHeight = -1;

    public void setAsset(AdobeStorageResource asset)
    {
        this.asset = asset;
    }

    /**
     * adapter exists only after setup has run.
     */
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * findViews must run first, because recyclerView and the badge views are null until then.
     * context must be assigned before the badge text is formatted. The badge starts at page 1 of
     * countPages(asset), which also sets pageCount.
     */
    public void setup(Context context) {
        findViews();
        this.context =context;

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = createAdapter(context);

        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        sectionContainer.setVisibility(View.VISIBLE);
        sectionTextView.setText(String.format(this.context.getResources().getString(R.string.adobe_asset_view_multi_page_numbering), 1, countPages(asset)));
        sectionContainer.setOnClickListener(new ListNumberingClickListener(this));

        recyclerView.addItemDecoration(new PageSpacingDecoration(this.context));
        recyclerView.setOnScrollListener(new ListScrollListener(this));
    }

    /**
     * Both bar methods do nothing if findViews found no bar in the root view.
     */
    public void hideNoNetworkBar() {
        if (noNetworkBar != null)
            noNetworkBar.setVisibility(View.GONE);
    }

    public void showNoNetworkBar() {
        if (noNetworkBar != null)
            noNetworkBar.setVisibility(View.VISIBLE);
    }
}
