package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.lucasr.twowayview.ItemClickSupport;

import java.lang.ref.WeakReference;

/**
 * Base of the grids of libraries, library items and mobile-creation packages. Subclasses supply
 * the view, the recycler view, its adapter, layout manager, decoration and pull-to-refresh view;
 * taps go to onItemClick and data changes to the onAssets... hooks.
 */
public abstract class RecyclerViewController implements AssetBrowserController {
    private Context context;
    private View mainView;
    protected RecyclerView recyclerView;
    protected RecyclerView.Adapter recyclerAdapter;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected AccountConfig config;
    /**
     * The browser fragment, held weakly; it receives the navigation and open requests.
     */
    protected WeakReference delegateRef = new WeakReference(null);

    public RecyclerViewController(Context context) {
        this.context = context;
    }

    protected abstract View createView(Context context);

    protected abstract RecyclerView getRecyclerView(Context context);

    protected abstract RecyclerView.Adapter createAdapter(Context context, RecyclerView recyclerView);

    protected abstract RecyclerView.ItemDecoration createItemDecoration(RecyclerView recyclerView, Context context);

    protected abstract RecyclerView.LayoutManager createLayoutManager(Context context);

    protected abstract SwipeRefreshLayout getSwipeRefreshLayout();

    protected void onItemClick(View view, int position) {
    }

    /**
     * Builds the view once; later calls keep it.
     */
    public void initialize(Context context) {
        if (this.mainView != null) {
            return;
        }
        this.context = context;
        this.mainView = createView(context);
        this.recyclerView = getRecyclerView(context);
        this.recyclerView.setLayoutManager(createLayoutManager(context));
        RecyclerView.ItemDecoration decoration = createItemDecoration(this.recyclerView, context);
        if (decoration != null) {
            this.recyclerView.addItemDecoration(decoration);
        }
        this.recyclerAdapter = createAdapter(context, this.recyclerView);
        this.recyclerView.setAdapter(this.recyclerAdapter);
        ItemClickSupport.addTo(this.recyclerView).setOnItemClickListener(new ClickListener(this));
        SwipeRefreshLayout refreshLayout = getSwipeRefreshLayout();
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new PullListener(this));
        }
    }

    public View getMainView() {
        return this.mainView;
    }

    public Context getContext() {
        return this.context;
    }

    protected Context getHostContext() {
        return this.context;
    }

    public void setDelegate(AssetBrowserView delegate) {
        this.delegateRef = new WeakReference(delegate);
    }

    public void setConfig(AccountConfig config) {
        this.config = config;
    }

    public void handleOrientationChange() {
        if (this.recyclerView != null) {
            this.recyclerView.setLayoutManager(createLayoutManager(this.context));
        }
    }

    /**
     * Pull-to-refresh started; the items are about to be loaded again.
     */
    public void onRefreshStarted() {
    }

    /**
     * The fragment loads the items again, after an error or a finished load.
     */
    public void onRetry() {
    }

    public void onAssetsChanged() {
        if (this.recyclerAdapter != null) {
            this.recyclerAdapter.notifyDataSetChanged();
        }
    }

    public void onAssetsUpdated() {
        onAssetsChanged();
    }

    public void reloadAdapterOnShow() {
    }

    public void reloadAdapterOnResume() {
    }

    /**
     * These views rebuild from their data source, so no scroll state is kept.
     */
    @Override
    public ParentStateController saveState() {
        return new ParentStateController(this);
    }

    @Override
    public void restoreState(ParentStateController state) {
    }

    @Override
    public void refreshLayout() {
        reloadAdapterOnShow();
        if (this.recyclerView != null) {
            this.recyclerView.requestLayout();
        }
    }

    @Override
    public void reloadItems() {
        onRetry();
        reloadAdapterOnResume();
        onAssetsChanged();
    }

    @Override
    public void notifyDataChanged() {
        onAssetsChanged();
    }

    @Override
    public void updateItems() {
        onAssetsUpdated();
    }

    static class ClickListener implements ItemClickSupport.OnItemClickListener {
        final RecyclerViewController controller;

        ClickListener(RecyclerViewController controller) {
            this.controller = controller;
        }

        @Override
        public void onItemClick(RecyclerView parent, View view, int position, long id) {
            this.controller.onItemClick(view, position);
        }
    }

    /**
     * The spinner stops at once; the fragment's own loading state shows the reload.
     */
    static class PullListener implements SwipeRefreshLayout.OnRefreshListener {
        final RecyclerViewController controller;

        PullListener(RecyclerViewController controller) {
            this.controller = controller;
        }

        @Override
        public void onRefresh() {
            this.controller.onRefreshStarted();
            AssetBrowserView delegate = (AssetBrowserView) this.controller.delegateRef.get();
            if (delegate != null) {
                delegate.onRefresh2();
            }
            this.controller.getSwipeRefreshLayout().setRefreshing(false);
        }
    }
}
