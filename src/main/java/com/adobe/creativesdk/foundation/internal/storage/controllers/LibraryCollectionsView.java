/*
 * Lists library collections in a grid. It inflates the layout that holds a swipe-refresh container
 * and a TwoWayView grid. It supplies a CollectionsAdapter, a spacing decoration and a vertical
 * grid layout manager whose column count comes from resources. A tapped cell becomes an
 * AssetDetailCommand sent to the delegate. Refresh and retry both drop the adapter's cache and
 * rebind every cell, so the adapter re-reads the current dataSource.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.FolderAssetLoader;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AbstractCommand;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AssetDetailCommand;
import com.adobe.creativesdk.foundation.internal.storage.controllers.library.GridSpacingDecoration;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFolder;

import org.lucasr.twowayview.TwoWayLayoutManager;
import org.lucasr.twowayview.widget.TwoWayView;

public class LibraryCollectionsView extends RecyclerViewController {

    /**
     * Read directly by CollectionsAdapter.getAssets; a source replaced through setDataSource takes
     * effect only after the next refresh or retry clears the cache.
     */
    FolderAssetLoader dataSource;
    private CollectionsAdapter adapter;
    private TwoWayView gridView;
    private GridSpacingDecoration itemDecoration;
    private int columnCount;
    private int selectedIndex = RecyclerView.NO_POSITION;

    public LibraryCollectionsView(Context context) {
        super(context);
    }

    private void refreshCollections() {
        // The cache must be cleared before notifying, or rebinding would reuse the old folder
        // list.
        adapter.clearCache();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, RecyclerView view) {
        adapter = new CollectionsAdapter(this, context);
        return adapter;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration(RecyclerView view, Context context) {
        // One resource dimension supplies both spacing arguments, and the decoration's leading
        // count is set to the column count read from resources.
        int space = getHostContext().getResources().getDimensionPixelSize(R.dimen.adobe_library_items_spacing_size);
        itemDecoration = new GridSpacingDecoration(space, space);
        columnCount = getHostContext().getResources().getInteger(R.integer.adobe_library_collections_num_columns);
        itemDecoration.setLeadingCount(columnCount);
        return itemDecoration;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Read again here so the layout manager and the decoration use the same resource value,
        // whichever of them runs first.
        columnCount = getHostContext().getResources().getInteger(R.integer.adobe_library_collections_num_columns);
        return new org.lucasr.twowayview.widget.GridLayoutManager(TwoWayLayoutManager.Orientation.VERTICAL, columnCount, 1);
    }

    protected AbstractCommand toCommand(AdobeAssetFolder asset) {
        // The command carries the folder's id, its description as the name, its URI string as the
        // href, and the folder itself.
        AssetDetailCommand cmd = new AssetDetailCommand();
        cmd.assetId = asset.getResourceId();
        cmd.assetName = asset.getDescription();
        cmd.assetHref = asset.getUri().toString();
        cmd.asset = asset;
        return cmd;
    }

    @Override
    protected void onItemClick(View v, int pos) {
        // The adapter returns null for an out-of-range position, so such a click does nothing.
        AdobeAssetFolder asset = adapter.getAsset(pos);
        if (asset != null) {
            AbstractCommand cmd = toCommand(asset);
            AssetBrowserView controller = (AssetBrowserView) delegateRef.get();
            controller.onCommand(cmd);
        }
    }

    public void setDataSource(FolderAssetLoader source) {
        dataSource = source;
    }

    @Override
    protected View createView(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout itemContainer = new FrameLayout(context);
        // With a non-null root, inflate attaches the layout to itemContainer and returns that
        // container, so view is the FrameLayout and the lookups below search inside it.
        View view = inflater.inflate(R.layout.adobe_assets_library_items_view, itemContainer);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.adobe_asset_libraryitemsview_swipe_refresh_layout);
        gridView = (TwoWayView) view.findViewById(R.id.adobe_asset_library_design_items_twowayview);
        return view;
    }

    @Override
    public void onRefreshStarted() {
        this.refreshCollections();
    }

    /**
     * gridView is null until createView has run.
     */
    @Override
    protected RecyclerView getRecyclerView(Context context) {
        return gridView;
    }

    @Override
    public void onRetry() {
        this.refreshCollections();
    }

    @Override
    protected SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }
}
