/*
 * Supplies the list form of the asset browser through the same factory methods as the grid. They
 * provide the inflated list layout and its RecyclerView, a LinearLayoutManager, a divider
 * decoration, ListCellFactory as the presenter and ListUploadAdapter for uploads.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.utils.ListItemDividerDecoration;

public class ListBrowserView extends AssetBrowseController {
    /**
     * Package-visible because ListCellFactory adds and removes its sticky header decoration on it
     * directly. It stays null until createView runs.
     */
    RecyclerView recyclerView;

    public ListBrowserView(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration(RecyclerView recyclerView, Context context) {
        return new ListItemDividerDecoration(context);
    }

    @Override
    protected View createView(Context context) {
        // The new FrameLayout becomes the parent and the returned view, so findViewById below
        // searches the inflated list layout inside it.
        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adobe_storage_assets_listview, new FrameLayout(context));
        this.swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.listview_swipe_refresh_layout);
        this.recyclerView = (RecyclerView)view.findViewById(R.id.storage_assetbrowser_listView);
        return view;
    }

    @Override
    protected RecyclerView getRecyclerView(Context context) {
        return this.recyclerView;
    }

    @Override
    protected BaseAssetAdapter createPresenter(Context context) {
        return new ListCellFactory(this, context);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    @Override
    protected UploadListAdapter createAdapter() {
        return new ListUploadAdapter(this, this.getHostActivity());
    }

}
