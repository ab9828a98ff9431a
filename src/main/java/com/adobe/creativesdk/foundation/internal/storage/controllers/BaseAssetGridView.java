/*
 * A recycler-view grid of photo objects that subclasses fill by supplying an adapter. createView
 * inflates the layout and keeps the swipe-refresh layout and the recycler view. BaseController
 * then wires these to the adapter from createAdapter, a GridLayoutManager and the spacing
 * decoration. Bound photo cells load their thumbnail2x rendition through loadRendition, and
 * selector taps add the photo to or remove it from PhotoSelectionRegistry.
 */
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
import com.adobe.creativesdk.foundation.internal.storage.PhotoSelectionRegistry;
import com.adobe.creativesdk.foundation.internal.storage.controllers.utils.GridItemSpacingDecoration;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFileRenditionType;
import com.adobe.creativesdk.foundation.storage.AdobePhotoAsset;
import com.adobe.creativesdk.foundation.storage.AdobePhotoAssetRendition;
import com.adobe.creativesdk.foundation.storage.AdobeRenditionSize;
import com.adobe.creativesdk.foundation.storage.AssetCallback;

import java.lang.ref.WeakReference;

/**
 * Square-tile grid of photo objects, reporting taps to its parent fragment.
 */
public abstract class BaseAssetGridView extends BaseController {
    /**
     * Holds the AssetBrowserView from setParent weakly, so the grid does not keep its parent
     * alive. It is null until setParent, which also passes the parent to setDelegate.
     */
    protected WeakReference parentRef = new WeakReference(null);
    /**
     * Set by createView and returned by getRecyclerView, so setupView has to run after createView,
     * as initialize does.
     */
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
        // With a non-null root and no attach flag, inflate adds the layout to the new FrameLayout
        // and returns that FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.adobe_storage_assets_gridview, new FrameLayout(context));
        // This must be set here, because setupView reads it afterwards to install the refresh
        // listener.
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
        // handleOrientationChange calls this again, so turning the device switches between 3 and 4
        // columns.
        return new GridLayoutManager(context, landscape ? 4 : 3);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration(RecyclerView recyclerView, Context context) {
        return new GridItemSpacingDecoration(5, context);
    }

    /** A photo's tile shows its "thumbnail2x" rendition. */
    @Override
    protected boolean loadRendition(AssetItem item, AdobeAssetFileRenditionType type, AdobeRenditionSize size, AssetCallback callback) {
        // A tag that is not a photo, or a photo without a thumbnail2x rendition, yields false.
        // onCellBound then takes the id out of its pending set so a later bind can try again.
        Object thumbnail = item.tag instanceof AdobePhotoAsset ? ((AdobePhotoAsset) item.tag).getRenditions().get("thumbnail2x") : null;
        if (thumbnail == null) {
            return false;
        }
        ((AdobePhotoAsset) item.tag).downloadRendition((AdobePhotoAssetRendition) thumbnail, callback);
        return true;
    }

    /**
     * A photo's selector, while selection is on, toggles it: the cell and the photo selection
     * change together, as the files grid does with its own selection.
     */
    @Override
    public void onSelectorClick(BaseAssetCell cell) {
        AssetItem item = this.listAdapter.getItem(cell.getPosition());
        // Taps do nothing until the cell has a preview, while selection is off, or when the item
        // is a collection.
        if (cell.hasPreview() && isSelectionEnabled() && item != null && item.tag instanceof AdobePhotoAsset) {
            AdobePhotoAsset photo = (AdobePhotoAsset) item.tag;
            // The cell is flipped first and its new state decides the registry call. For example,
            // an unselected photo becomes selected and is added, and a second tap deselects and
            // removes it.
            cell.setSelected(!cell.isSelected());
            if (cell.isSelected()) {
                PhotoSelectionRegistry.addAsset(photo);
            } else {
                PhotoSelectionRegistry.removeAsset(photo);
            }
        }
    }
}
