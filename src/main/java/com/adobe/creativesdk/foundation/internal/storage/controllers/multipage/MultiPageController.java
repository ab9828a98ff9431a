/*
 * Runs the page strip of a multi-page asset preview. bind looks up views under the root view,
 * attaches a PageAdapter and the tap and click listeners, and shows the page count and network
 * state. Each page rendition the adapter requests comes back through loadPage, which decodes it on
 * the worker when one is set and directly otherwise. The loaded and loading flags are shared with
 * the adapter and callbacks and decide when view callbacks resume and what showLoaded and
 * showLoading display. setRootView, setAsset, setViewCallbacks and optionally setWorker come
 * before bind, and bind before showLoaded, showLoading or refresh.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AdobeUXAssetOneUpViewerActivity;
import com.adobe.creativesdk.foundation.internal.storage.controllers.common.ReusableImageBitmapWorker;
import com.adobe.creativesdk.foundation.internal.storage.model.util.AssetFilterUtil;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFileRenditionType;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.AdobeRenditionSize;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import java.lang.ref.WeakReference;

public class MultiPageController {
    protected PageAdapter adapter;
    protected AdobeStorageResource asset;
    protected Context context;
    protected View noConnectionView;
    protected View noNetworkBar;
    protected LinearLayoutManager layoutManager;
    /**
     * True once any page image has been shown; cleared at the end of bind.
     */
    protected boolean loaded;
    /**
     * Stays true until showLoaded runs or bind finds no network. While it is true, onPageLoaded
     * does not resume the view callbacks.
     */
    private boolean loading = true;
    /**
     * Defaults to 1 and is overwritten from the asset's "pages" metadata by readPageCount and
     * PageAdapter.getItemCount.
     */
    protected int pageCount = 1;
    protected View progressBar;
    protected View sectionContainer;
    protected TextView sectionTitle;
    protected RecyclerView recyclerView;
    protected View rootView;
    MultiPageViewController viewCallbacks;
    /**
     * Held weakly. Once the worker is collected, hasWorker returns false and loadPage decodes on
     * the calling thread instead.
     */
    WeakReference workerRef;

    /**
     * Null image data (from cancellation or failure) or a missing root view changes nothing, so
     * the cell stays hidden. With a worker, the decoded result is stored under the key built from
     * asset, PNG type, size and position. onBindViewHolder looks up that same key, so a later bind
     * of the same page can skip the download.
     */
    final void loadPage(byte[] imageData, PageCell pageCell, AdobeRenditionSize adobeRenditionSize, int position) {
        if (this.rootView != null && imageData != null) {
            if (hasWorker()) {
                ((ReusableImageBitmapWorker) this.workerRef.get()).loadBitmap(AssetFilterUtil.getRenditionCacheKey(this.asset, AdobeAssetFileRenditionType.ADOBE_ASSET_FILE_RENDITION_TYPE_PNG, adobeRenditionSize, position), imageData, new BitmapLoadCallback(this, pageCell, position));
            } else {
                // Decoded synchronously on the calling thread when no worker is available.
                pageCell.setBitmap(imageData != null ? BitmapFactory.decodeByteArray(imageData, 0, imageData.length) : null, position);
                // Only the first page shown after bind triggers onPageLoaded; later pages just
                // keep the progress bar hidden.
                if (!this.loaded) {
                    this.loaded = true;
                    onPageLoaded();
                }
                this.loaded = true;
                this.progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * For a multi-page asset, returns "pages" from its metadata: 5 for {"pages":5}, 1 when the key
     * is absent, or the previous pageCount when the metadata is null. Any other asset, including
     * null, returns 0 and leaves pageCount untouched.
     */
    private int readPageCount(AdobeStorageResource asset2) {
        if (asset2 instanceof AdobeMultiPageAsset) {
            AdobeMultiPageAsset mpa = (AdobeMultiPageAsset) asset2;
            if (mpa.getMetadata() != null) {
                this.pageCount = mpa.getMetadata().optInt("pages", 1);
            }
            return this.pageCount;
        }
        return 0;
    }

    private boolean isLoading() {
        return this.loading;
    }

    /**
     * Resumes the view callbacks only after loading has been cleared by showLoaded or by an
     * offline bind.
     */
    final void onPageLoaded() {
        if (!isLoading()) {
            this.viewCallbacks.onResume();
        }
    }

    final boolean hasWorker() {
        return this.workerRef != null && this.workerRef.get() != null;
    }

    protected View findViews() {
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.multipage_recyclerview);
        this.sectionContainer = this.rootView.findViewById(R.id.asset_one_up_multi_page_recycler_section_container);
        this.sectionTitle = (TextView) this.rootView.findViewById(R.id.asset_one_up_multi_page_recycler_section_textview);
        return this.rootView;
    }

    protected PageAdapter createAdapter(Context c) {
        return new PageAdapter(this);
    }

    public void setRootView(View rootView2) {
        this.rootView = rootView2;
    }

    public void setWorker(ReusableImageBitmapWorker worker) {
        if (worker != null) {
            this.workerRef = new WeakReference<>(worker);
        }
    }

    public void setViewCallbacks(MultiPageViewController callbacks) {
        this.viewCallbacks = callbacks;
    }

    public void setAsset(AdobeStorageResource asset2) {
        this.asset = asset2;
    }

    /**
     * Ends the loading phase. If a page is already on screen, it keeps the pages and shows only
     * the no-network bar. Otherwise it replaces the empty strip with the full no-connection view
     * and stops the progress bar.
     */
    public void showLoaded() {
        this.loading = false;
        if (this.loaded) {
            this.noNetworkBar.setVisibility(View.VISIBLE);
            this.noConnectionView.setVisibility(View.GONE);
            return;
        }
        this.noConnectionView.setVisibility(View.VISIBLE);
        this.noNetworkBar.setVisibility(View.INVISIBLE);
        this.progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * findViews must run first because the adapter and listeners need recyclerView. context must
     * be set before createAdapter because PageViewHolder reads the controller's context. The
     * recycler must already have a LinearLayoutManager, or the cast fails.
     */
    public void bind(Context c) {
        findViews();
        this.context = c;
        this.layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        this.adapter = createAdapter(c);
        this.recyclerView.setAdapter(this.adapter);
        this.sectionContainer.setVisibility(View.VISIBLE);
        this.sectionContainer.setOnClickListener(new ViewClickListener(this));
        this.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(c, this.recyclerView, new GridItemListener(this)));
        // Shows the count from readPageCount, which is 0 for an asset that is not multi-page.
        this.sectionTitle.setText(String.format(this.context.getResources().getString(R.string.adobe_asset_view_multi_page_count), Integer.valueOf(readPageCount(this.asset))));
        this.recyclerView.addItemDecoration(new PageSpacingDecoration(this.context));
        this.progressBar = this.rootView.findViewById(R.id.asset_image_progressbar_new);
        this.noConnectionView = this.rootView.findViewById(R.id.asset_viewer_no_internet_connection);
        this.noNetworkBar = this.rootView.findViewById(R.id.gridview_container_no_network_notification_bar);
        // When offline, the no-connection view is shown and loading is cleared, so a page that
        // still arrives resumes callbacks at once. When online, the progress bar spins until the
        // first page arrives.
        if (!AdobeUXAssetOneUpViewerActivity.isNetworkAvailable()) {
            this.noConnectionView.setVisibility(View.VISIBLE);
            this.loading = false;
        } else {
            this.progressBar.setVisibility(View.VISIBLE);
        }
        // Cleared last so the first page delivered after this bind fires onPageLoaded.
        this.loaded = false;
    }

    /**
     * Marks loading again and hides both offline indicators. When no page has been shown yet, it
     * restarts the progress bar and rebinds every item, which requests the renditions again.
     */
    public void showLoading() {
        this.loading = true;
        this.noNetworkBar.setVisibility(View.INVISIBLE);
        this.noConnectionView.setVisibility(View.INVISIBLE);
        if (!this.loaded) {
            this.progressBar.setVisibility(View.VISIBLE);
            refresh();
        }
    }

    /**
     * Rebinds all visible cells through onBindViewHolder.
     */
    public void refresh() {
        this.adapter.notifyDataSetChanged();
    }
}
