package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.adobe.creativesdk.foundation.internal.storage.model.util.RenditionConstants;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFileRenditionType;
import com.adobe.creativesdk.foundation.storage.AdobeRenditionSize;
import com.adobe.creativesdk.foundation.storage.AssetCallback;

import org.lucasr.twowayview.ItemClickSupport;

import java.lang.ref.WeakReference;
import java.util.HashSet;

/**
 * Base of the recycler-view item browsers. Subclasses supply the view, the recycler view, the
 * adapter, the layout manager and the item decoration; this class wires them together, forwards
 * taps, long presses, pull-to-refresh and scrolling, and requests each bound cell's thumbnail once.
 */
public abstract class BaseController implements AssetBrowserController, AssetCellListener {

    protected Context context;
    protected Activity hostActivity;
    protected View mainView;
    protected RecyclerView recyclerView;
    protected BaseAssetAdapter listAdapter;
    protected SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The pull-to-refresh view; subclasses disable it where refreshing makes no sense.
     */
    protected View actionView;
    protected WeakReference<AssetBrowserView> browserView = new WeakReference<AssetBrowserView>(null);
    /**
     * Asset ids whose thumbnail request is in flight; a bound cell starts no second request.
     */
    final HashSet<String> pendingThumbnails = new HashSet<String>();

    public BaseController(Context context) {
        this.context = context;
    }

    protected abstract View createView(Context context);

    protected abstract RecyclerView getRecyclerView(Context context);

    protected abstract BaseAssetAdapter createPresenter(Context context);

    protected abstract RecyclerView.LayoutManager createLayoutManager(Context context);

    protected abstract RecyclerView.ItemDecoration createItemDecoration(RecyclerView recyclerView, Context context);

    /**
     * Builds the view once; later calls keep it.
     */
    public void initialize(Context context) {
        if (this.mainView == null) {
            this.context = context;
            this.mainView = createView(context);
            setupView(context);
        }
    }

    public void setupView(Context context) {
        this.recyclerView = getRecyclerView(context);
        this.recyclerView.setLayoutManager(createLayoutManager(context));
        RecyclerView.ItemDecoration decoration = createItemDecoration(this.recyclerView, context);
        if (decoration != null) {
            this.recyclerView.addItemDecoration(decoration);
        }
        this.listAdapter = createPresenter(context);
        this.recyclerView.setAdapter(this.listAdapter.getAdapter());
        ItemClickSupport clickSupport = ItemClickSupport.addTo(this.recyclerView);
        clickSupport.setOnItemClickListener(new ItemClickListener(this));
        clickSupport.setOnItemLongClickListener(new ItemLongClickListener(this));
        this.recyclerView.addOnScrollListener(new ScrollStateListener(this));
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        }
        this.actionView = this.swipeRefreshLayout;
    }

    /**
     * The host activity is also the context the view is built with.
     */
    public void attachToActivity(Activity activity) {
        this.hostActivity = activity;
        initialize(activity);
    }

    public Activity getHostActivity() {
        return this.hostActivity != null ? this.hostActivity : (Activity) this.context;
    }

    public Activity getActivity() {
        return getHostActivity();
    }

    public View getRootView() {
        return this.mainView;
    }

    public void setDelegate(AssetBrowserView view) {
        this.browserView = new WeakReference<AssetBrowserView>(view);
    }

    @Override
    public ParentStateController saveState() {
        SavedStateController state = new SavedStateController(this);
        if (this.recyclerView != null && this.recyclerView.getLayoutManager() != null) {
            state.savedState = this.recyclerView.getLayoutManager().onSaveInstanceState();
        }
        return state;
    }

    @Override
    public void restoreState(ParentStateController state) {
        if (state instanceof SavedStateController && this.recyclerView != null && this.recyclerView.getLayoutManager() != null) {
            Parcelable saved = ((SavedStateController) state).savedState;
            if (saved != null) {
                this.recyclerView.getLayoutManager().onRestoreInstanceState(saved);
            }
        }
    }

    /**
     * The view shown again lists the items as loaded now: the other view may have reloaded them.
     */
    @Override
    public void refreshLayout() {
        if (this.recyclerView != null) {
            this.recyclerView.invalidateItemDecorations();
            this.recyclerView.requestLayout();
        }
        reloadItems();
    }

    /**
     * Drops the adapter's item cache so the next bind reads the data source again.
     */
    @Override
    public void reloadItems() {
        if (this.listAdapter != null) {
            this.listAdapter.clearItems();
            this.listAdapter.refresh();
        }
    }

    @Override
    public void notifyDataChanged() {
        if (this.listAdapter != null) {
            this.listAdapter.refresh();
        }
    }

    @Override
    public void updateItems() {
        reloadItems();
    }

    public void applyFilter() {
        reloadItems();
    }

    public void refresh() {
        notifyDataChanged();
    }

    /**
     * Runs before a reload from the server: thumbnails are requested again for the new items.
     */
    public void prepareRefresh() {
        this.pendingThumbnails.clear();
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * A new layout manager picks up the column count of the new orientation.
     */
    public void handleOrientationChange() {
        if (this.recyclerView != null) {
            this.recyclerView.setLayoutManager(createLayoutManager(getHostActivity()));
        }
    }

    protected void onItemClick(int position) {
    }

    protected void onItemLongClick(int position) {
    }

    protected void onItemAdded(int position) {
    }

    protected void onItemRemoved(int position) {
    }

    /**
     * Rebinding after a scroll stops gives cells whose thumbnail failed another request.
     */
    protected void onScrollIdle() {
        notifyDataChanged();
    }

    protected boolean isItemSelected(AssetItem item) {
        return false;
    }

    protected boolean isCachedItem(AssetItem item) {
        return false;
    }

    /**
     * Starts the thumbnail request of a cell; false when the item has no rendition to load.
     */
    protected boolean loadRendition(AssetItem item, AdobeAssetFileRenditionType type, AdobeRenditionSize size, AssetCallback callback) {
        return false;
    }

    protected void onCellBound(BaseAssetCell cell, AssetItem item, int position) {
        if (item.assetId == null || this.pendingThumbnails.contains(item.assetId)) {
            return;
        }
        this.pendingThumbnails.add(item.assetId);
        BitmapCallback shown = new VideoThumbnailCallback(this, cell, position, isCachedItem(item));
        AdobeRenditionSize size = AssetBrowserUtils.getRenditionSize(RenditionConstants.THUMBNAIL_SIZE);
        if (!loadRendition(item, AdobeAssetFileRenditionType.ADOBE_ASSET_FILE_RENDITION_TYPE_PNG, size,
                new ThumbnailLoadCallback(this, item, shown))) {
            this.pendingThumbnails.remove(item.assetId);
        }
    }

    public boolean isMultiselectEnabled() {
        return false;
    }

    @Override
    public boolean isSelectionEnabled() {
        return isMultiselectEnabled();
    }

    @Override
    public void onSelectorClick(BaseAssetCell cell) {
    }
}
