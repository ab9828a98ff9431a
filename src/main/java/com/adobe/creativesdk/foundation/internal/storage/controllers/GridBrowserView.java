/*
 * Supplies the grid form of the asset browser through factory methods the base controller calls.
 * They provide the inflated layout, its RecyclerView, a staggered grid layout manager, a spacing
 * decoration, the grid cell presenter and the grid upload adapter. createView must run before
 * getRecyclerView, since only createView fills the recyclerView field.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.utils.GridItemSpacingDecoration;

public class GridBrowserView extends AssetBrowseController {
    private RecyclerView recyclerView;

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration(RecyclerView recyclerView, Context context) {
        return new GridItemSpacingDecoration(5, this.getHostActivity());
    }

    @Override
    protected View createView(Context context) {
        // Inflating with a non-null root attaches the layout to the new FrameLayout and returns
        // that FrameLayout, so the findViewById calls below search inside it.
        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adobe_storage_assets_gridview, new FrameLayout(context));
        this.swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.gridview_swipe_refresh_layout);
        this.recyclerView = (RecyclerView)view.findViewById(R.id.storage_assetbrowser_StaggeredGridView);
        return view;
    }

    @Override
    protected RecyclerView getRecyclerView(Context context) {
        return this.recyclerView;
    }

    @Override
    protected BaseAssetAdapter createPresenter(Context context) {
        return new GridCellFactory(this, context);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        StaggeredGridLayoutManager layoutManager;
        // three columns in landscape, two otherwise
        switch(orientation) {
            case 2:
                // The second argument 1 is StaggeredGridLayoutManager.VERTICAL, so the columns
                // scroll vertically.
                layoutManager = new StaggeredGridLayoutManager(3, 1);
                break;
            default:
                layoutManager = new StaggeredGridLayoutManager(2, 1);
        }

        // 2 is GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS, which lets the manager move items between
        // columns to close gaps.
        layoutManager.setGapStrategy(2);
        return layoutManager;
    }

    @Override
    protected UploadListAdapter createAdapter() {
        return new GridUploadAdapter(this, this.getHostActivity());
    }

    @Override
    public void initialize(Context context) {
        super.initialize(context);
    }

    public GridBrowserView(Context context) {
        super(context);
    }
}
