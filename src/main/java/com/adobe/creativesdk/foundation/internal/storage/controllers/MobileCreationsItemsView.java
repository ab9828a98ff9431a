/*
 * Presents the asset packages of one data source as a vertical grid with pull-to-refresh and turns
 * taps into navigation commands. The browser fragment injects the delegate, image worker and
 * loader before initialize, and the adapter reads the loader and worker back through this object
 * when binding cells. Both layout setup steps read the column count from the same integer
 * resource, so the spacing decoration and the grid always agree. Any change or update of the
 * assets drops the adapter's cached list and notifies the recycler view, so cells are rebuilt from
 * the loader's current items.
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
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AssetTransferCommand;
import com.adobe.creativesdk.foundation.internal.storage.controllers.library.GridSpacingDecoration;
import com.adobe.creativesdk.foundation.internal.storage.controllers.common.ReusableImageBitmapWorker;
import com.adobe.creativesdk.foundation.storage.AdobeAssetDataSourceType;
import com.adobe.creativesdk.foundation.storage.AssetTransfer;
import com.adobe.creativesdk.foundation.storage.DrawAsset;
import com.adobe.creativesdk.foundation.storage.LineAsset;
import com.adobe.creativesdk.foundation.storage.SketchesAsset;

import org.lucasr.twowayview.TwoWayLayoutManager;
import org.lucasr.twowayview.widget.TwoWayView;

public class MobileCreationsItemsView extends RecyclerViewController {
    TwoWayView twoWayView;
    MobileCreationsAdapter adapter;
    ReusableImageBitmapWorker imageWorker;
    FolderAssetLoader dataSource;
    AdobeAssetDataSourceType dataSourceType;
    GridSpacingDecoration decoration;
    int columnCount;

    public MobileCreationsItemsView(Context context, AdobeAssetDataSourceType dataSourceType) {
        super(context);
        this.dataSourceType = dataSourceType;
    }

    private void refreshAdapter() {
        // The cache must go first; otherwise the rebind would reuse the old filtered list and miss
        // added or removed packages.
        this.adapter.clearCache();
        this.adapter.notifyDataSetChanged();
    }

    @Override // com.adobe.creativesdk.foundation.internal.storage.controllers.RecyclerViewController
    protected RecyclerView.Adapter createAdapter(Context mContext, RecyclerView view) {
        this.adapter = new MobileCreationsAdapter(this, mContext);
        return this.adapter;
    }

    @Override // com.adobe.creativesdk.foundation.internal.storage.controllers.RecyclerViewController
    protected RecyclerView.ItemDecoration createItemDecoration(RecyclerView view, Context mContext) {
        int itemSpacedp = getContext().getResources().getDimensionPixelSize(R.dimen.adobe_library_items_spacing_size);
        this.decoration = new GridSpacingDecoration(itemSpacedp, itemSpacedp);
        this.columnCount = getContext().getResources().getInteger(R.integer.adobe_library_collections_num_columns);
        // Items in the first columnCount positions form the first row, so with three columns
        // positions 0 to 2 are treated as leading items.
        this.decoration.setLeadingCount(this.columnCount);
        return this.decoration;
    }

    @Override // com.adobe.creativesdk.foundation.internal.storage.controllers.RecyclerViewController
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        this.columnCount = getContext().getResources().getInteger(R.integer.adobe_library_collections_num_columns);
        // Uses the same resource value as the decoration, so a different column count per
        // configuration updates both together.
        return new org.lucasr.twowayview.widget.GridLayoutManager(TwoWayLayoutManager.Orientation.VERTICAL, this.columnCount, 1);
    }

    /**
     * Copies the asset's identifiers, href and path as strings into a navigation command and keeps
     * the asset itself for the receiver.
     */
    protected AbstractCommand createCommand(AssetTransfer view) {
        AssetTransferCommand cmd = new AssetTransferCommand();
        cmd.assetId = view.getGUID();
        cmd.assetName = view.getName();
        cmd.assetHref = view.getHref().toString();
        cmd.assetPath = view.getPath().toString();
        cmd.transfer = view;
        // Only draw, line and sketches assets set a data source type; any other asset leaves the
        // command's own default in place.
        if (view instanceof DrawAsset) {
            cmd.dataSourceType = AdobeAssetDataSourceType.AdobeAssetDataSourceDraw;
        } else if (view instanceof LineAsset) {
            cmd.dataSourceType = AdobeAssetDataSourceType.AdobeAssetDataSourceLine;
        } else if (view instanceof SketchesAsset) {
            cmd.dataSourceType = AdobeAssetDataSourceType.AdobeAssetDataSourceSketches;
        }
        return cmd;
    }

    @Override // com.adobe.creativesdk.foundation.internal.storage.controllers.RecyclerViewController
    protected void onItemClick(View v, int index) {
        AssetTransfer tx = this.adapter.getItem(index);
        // A stale or out-of-range index yields null from the adapter, so such a tap is ignored
        // rather than dispatched.
        if (tx != null) {
            ((AssetBrowserView) this.delegateRef.get()).onCommand(createCommand(tx));
        }
    }

    public void setDataSource(FolderAssetLoader source) {
        this.dataSource = source;
    }

    public void setImageWorker(ReusableImageBitmapWorker imageWorker2) {
        this.imageWorker = imageWorker2;
    }

    @Override // com.adobe.creativesdk.foundation.internal.storage.controllers.RecyclerViewController
    protected View createView(Context context) {
        // Inflating with a non-null root attaches the layout to that new FrameLayout and returns
        // the FrameLayout, which becomes the main view searched below.
        View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adobe_assets_mobilecreations_items_view, new FrameLayout(context));
        this.swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.adobe_asset_mobilecreations_itemsview_swipe_refresh_layout);
        this.twoWayView = (TwoWayView) v.findViewById(R.id.adobe_asset_mobilecreations_items_twowayview);
        return v;
    }

    @Override // com.adobe.creativesdk.foundation.internal.storage.controllers.RecyclerViewController
    public void onAssetsChanged() {
        refreshAdapter();
    }

    @Override // com.adobe.creativesdk.foundation.internal.storage.controllers.RecyclerViewController
    protected RecyclerView getRecyclerView(Context apiContext) {
        return this.twoWayView;
    }

    @Override // com.adobe.creativesdk.foundation.internal.storage.controllers.RecyclerViewController
    protected SwipeRefreshLayout getSwipeRefreshLayout() {
        return this.swipeRefreshLayout;
    }

    @Override // com.adobe.creativesdk.foundation.internal.storage.controllers.RecyclerViewController
    public void onAssetsUpdated() {
        refreshAdapter();
    }
}
