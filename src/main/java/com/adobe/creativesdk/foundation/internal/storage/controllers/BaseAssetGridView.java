package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.utils.GridItemSpacingDecoration;

import java.lang.ref.WeakReference;

/**
 * Square-tile grid of photo objects, reporting taps to its parent fragment.
 */
public abstract class BaseAssetGridView extends BaseController {
    protected WeakReference parentRef = new WeakReference(null);
    private RecyclerView gridView;

    public BaseAssetGridView(Context context) {
        super(context);
    }

    public void setParent(AssetBrowserView parent) {
        this.parentRef = new WeakReference(parent);
        setDelegate(parent);
    }

    protected Context getHostContext() {
        return this.context;
    }

    protected abstract BaseAssetAdapter createAdapter(Context context);

    public void refreshItems() {
        reloadItems();
    }

    @Override
    protected View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.adobe_storage_assets_gridview, new FrameLayout(context));
        this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.gridview_swipe_refresh_layout);
        this.gridView = (RecyclerView) view.findViewById(R.id.storage_assetbrowser_StaggeredGridView);
        return view;
    }

    @Override
    protected RecyclerView getRecyclerView(Context context) {
        return this.gridView;
    }

    @Override
    protected BaseAssetAdapter createPresenter(Context context) {
        return createAdapter(context);
    }

    /**
     * Four columns in landscape, three otherwise.
     */
    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return new GridLayoutManager(context, landscape ? 4 : 3);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration(RecyclerView recyclerView, Context context) {
        return new GridItemSpacingDecoration(5, context);
    }
}
