/*
 * Hosts the design library item grid. It inflates the swipe-refresh layout and TwoWayView, then
 * gives its base class the sectioned adapter, the spacing decoration and a spanned grid layout
 * manager. It holds the seven per-kind asset lists that the adapter reads directly, and rebuilds
 * them sorted by name whenever the adapter is detached on show or resume. isItemDisabled decides
 * which items are dimmed and ignored on click, from the device's support level and the optional
 * filter. A click on an enabled item packs the enabled items into an ItemSelection for the
 * delegate browser view.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.adobe.creativesdk.foundation.adobeinternal.storage.library.LayoutStyleAsset;
import com.adobe.creativesdk.foundation.adobeinternal.storage.library.TextStyleAsset;
import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.library.AssetViewHolder;
import com.adobe.creativesdk.foundation.internal.storage.controllers.library.GridSpacingDecoration;
import com.adobe.creativesdk.foundation.internal.storage.controllers.utils.ColumnSpanLookup;
import com.adobe.creativesdk.foundation.internal.storage.controllers.utils.ItemSelection;
import com.adobe.creativesdk.foundation.internal.storage.controllers.utils.SpannedGridLayoutManager;
import com.adobe.creativesdk.foundation.storage.AdobeAssetDesignLibraryItemType;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFolder;
import com.adobe.creativesdk.foundation.storage.ColorAsset;
import com.adobe.creativesdk.foundation.storage.ColorThemeAsset;
import com.adobe.creativesdk.foundation.storage.DesignLibrary;
import com.adobe.creativesdk.foundation.storage.GraphicAsset;
import com.adobe.creativesdk.foundation.storage.ImageAsset;
import com.adobe.creativesdk.foundation.storage.LibraryAsset;
import com.adobe.creativesdk.foundation.storage.LibraryFilterInfo;
import com.adobe.creativesdk.foundation.storage.LookAsset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;

import org.lucasr.twowayview.widget.TwoWayView;

public class LibraryItemsController extends RecyclerViewController {

    /**
     * View type numbers for each kind, matching the literal numbers in the adapter's switches.
     */
    private final int colorsViewType = 0;
    private final int colorThemesViewType = 1;
    private final int brushesViewType = 2;
    private final int graphicsViewType = 3;
    private final int textStylesViewType = 4;
    private final int layoutStylesViewType = 5;
    private final int looksViewType = 6;
    private final int imagesViewType = 6;

    private final int headerCellViewType = 7;
    private final int emptyViewType = 8;

    final int sectionHeaderViewType = 7;

    private LibraryFilterProvider filter;
    private DesignLibrary library;
    /**
     * Shared with the adapter, which calls applySpan on it to set each cell's spans.
     */
    SpannedGridLayoutManager layoutManager;

    /**
     * Sorted copies of the library's asset maps, null until loadSortedItems first runs. The
     * adapter and onItemClick size and index them directly.
     */
    ArrayList graphics;
    ArrayList colorThemes;
    ArrayList colors;
    ArrayList brushes;
    ArrayList textStyles;
    ArrayList layoutStyles;
    ArrayList looks;

    private GridSpacingDecoration itemDecoration;
    private TwoWayView recyclerView;

    private LibraryItemsAdapter adapter;

    public LibraryItemsController(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to the new FrameLayout and returns
        // that FrameLayout. The lookups below search inside it.
        View rootView = inflater.inflate(R.layout.adobe_assets_library_items_view, new FrameLayout(context));
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.adobe_asset_libraryitemsview_swipe_refresh_layout);
        // getRecyclerView returns this field, so createView must run first.
        recyclerView = (TwoWayView) rootView.findViewById(R.id.adobe_asset_library_design_items_twowayview);

        return rootView;
    }

    @Override
    protected RecyclerView getRecyclerView(Context context) {
        return recyclerView;
    }

    @Override
    protected SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, RecyclerView recyclerView) {
        adapter = new LibraryItemsAdapter(this, context);

        return adapter;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration(RecyclerView recyclerView, Context parentContext) {
        // The same pixel spacing is used both horizontally and vertically.
        int spacing = getContext().getResources().getDimensionPixelSize(R.dimen.adobe_library_items_spacing_size);
        itemDecoration = new GridSpacingDecoration(spacing, spacing);
        itemDecoration.setListener(new ItemDecorationListener(this));
        return itemDecoration;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        // The grid's total column count comes from resources, and the span lookup reports that
        // same total.
        int numColumns = context.getResources().getInteger(R.integer.adobe_library_items_columns_GCM);

        layoutManager = new SpannedGridLayoutManager(numColumns);
        ColumnSpanLookup spanLookup = new GridSpanLookup(this, numColumns);
        layoutManager.setSpanLookup(spanLookup);

        return layoutManager;
    }

    public void setFilter(LibraryFilterProvider filter) {
        this.filter = filter;
    }

    public void setLibrary(DesignLibrary library) {
        this.library = library;
    }

    @Override
    public void reloadAdapterOnShow() {
        // Detaching the adapter clears its cached column counts and reloads the sorted lists.
        // createAdapter must already have run.
        adapter.onDetach();
    }

    @Override
    public void reloadAdapterOnResume() {
        adapter.onDetach();
    }

    /**
     * Copies each of the library's seven asset maps into a new list and sorts it
     * case-insensitively by name. setLibrary must be called first, because library is dereferenced
     * here.
     */
    private void loadSortedItems() {
        NameComparator comparator = new NameComparator(this);

        this.graphics = new ArrayList(library.getGraphics().values());
        Collections.sort(this.graphics, comparator);

        this.colorThemes = new ArrayList(library.getColorThemes().values());
        Collections.sort(this.colorThemes, comparator);

        this.colors = new ArrayList(library.getColors().values());
        Collections.sort(this.colors, comparator);

        this.brushes = new ArrayList(library.getBrushes().values());
        Collections.sort(this.brushes, comparator);

        this.textStyles = new ArrayList(library.getTextStyles().values());
        Collections.sort(this.textStyles, comparator);

        this.layoutStyles = new ArrayList(library.getLayoutStyles().values());
        Collections.sort(this.layoutStyles, comparator);

        this.looks = new ArrayList(library.getLooks().values());
        Collections.sort(this.looks, comparator);
    }

    final void refreshItems() {
        loadSortedItems();
    }

    /**
     * Same full-support check as isItemDisabled. When it holds, onItemClick adds the four extra
     * kinds to the selection.
     */
    private boolean shouldShowExtraSections() {
        return LibraryItemsSupport.isFullySupported(getContext());
    }

    // Without full support, brushes, layout styles, text styles and looks are always disabled,
    // and colors, color themes and graphics are disabled unless the filter allows their type.
    boolean isItemDisabled(LibraryAsset asset) {
        // On a fully supported device no item is disabled, and the method falls through to return
        // false.
        if (!LibraryItemsSupport.isFullySupported(getContext())) {
            boolean restrictedType = (asset instanceof ImageAsset || asset instanceof LayoutStyleAsset || asset instanceof TextStyleAsset || asset instanceof LookAsset
                    || (brushes != null && brushes.contains(asset)));

            if (restrictedType)
                return true;


            // If the filter, its info or its type set is missing, colors, color themes and
            // graphics stay enabled. Example: a filter that allows only colors disables a color
            // theme but not a color.
            if (filter != null) {
                LibraryFilterInfo filterInfo = filter.getFilterInfo();
                if (filterInfo != null) {
                    EnumSet<AdobeAssetDesignLibraryItemType> filterTypes = filterInfo.getItemTypes();
                    if (filterTypes != null) {
                        if (asset instanceof ColorAsset) {
                            if (!filterTypes.contains(AdobeAssetDesignLibraryItemType.AdobeAssetDesignLibraryItemColors))
                                return true;
                        }
                        else if (asset instanceof ColorThemeAsset) {
                            if (!filterTypes.contains(AdobeAssetDesignLibraryItemType.AdobeAssetDesignLibraryItemColorThemes))
                                return true;
                        }
                        else if (asset instanceof GraphicAsset) {
                            if (!filterTypes.contains(AdobeAssetDesignLibraryItemType.AdobeAssetDesignLibraryItemImages))
                                return true;
                        }
                        else {
                            // Any other asset kind that reaches this point is enabled whatever the
                            // filter says.
                            return false;
                        }
                    }
                }
            }
        }

        return false;
    }

    @Override
    protected void onItemClick(View view, int position) {
        // The clicked view's tag must hold an AssetViewHolder. Clicks on a holder with no asset,
        // or on a disabled item, are ignored.
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) view.getTag();

        AssetViewHolder assetViewHolder = (AssetViewHolder)holder;
        LibraryAsset asset = (LibraryAsset) assetViewHolder.getAsset();
        if (asset == null) {
            return;
        }
        boolean disabled = isItemDisabled(asset);
        if (disabled) {
            return;
        }

        ItemSelection targetCollection = new ItemSelection();
        targetCollection.library = (AdobeAssetFolder) library;
        targetCollection.items = new ArrayList();

        // Only the first item of each list is tested, standing in for its whole kind. A list whose
        // first item is disabled is left out of the selection entirely.
        if (colors.size() > 0 && !isItemDisabled((LibraryAsset) colors.get(0)))
            targetCollection.items.addAll(colors);
        if (colorThemes.size() > 0 && !isItemDisabled((LibraryAsset) colorThemes.get(0)))
            targetCollection.items.addAll(colorThemes);
        if (graphics.size() > 0 && !isItemDisabled((LibraryAsset) graphics.get(0)))
            targetCollection.items.addAll(graphics);

        // The four extra kinds are added only when the device is fully supported, which is also
        // the only case where none of them is disabled.
        if (shouldShowExtraSections()) {
            targetCollection.items.addAll(brushes);
            targetCollection.items.addAll(textStyles);
            targetCollection.items.addAll(layoutStyles);
            targetCollection.items.addAll(looks);
        }

        // The selection lists colors, color themes and graphics first, then brushes, text styles,
        // layout styles and looks. With 2 enabled colors and 1 enabled theme, the first graphic
        // gets index 3. The selection then goes to the delegate, cast to AssetBrowserView.
        targetCollection.index = targetCollection.items.indexOf(asset);

        ((AssetBrowserView) delegateRef.get()).onItemSelected(targetCollection);
    }

}
