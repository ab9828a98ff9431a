/*
 * Turns the controller's seven sorted asset lists into a sectioned grid. computeSections gives
 * each non-empty list a section in a fixed order and records its view type in viewTypes: 0 colors,
 * 1 color themes, 2 brushes, 3 graphics, 4 text styles, 5 layout styles and 6 looks. Every later
 * lookup of item counts, header text, cell layouts, column counts and binding goes through that
 * section-to-type map, and headers always use type 7. The image-like kinds share one cell whose
 * height follows the asset's aspect ratio and whose thumbnail loads asynchronously. Column counts
 * are read lazily from resources and dropped on detach, along with a reload of the lists.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.creativesdk.foundation.adobeinternal.storage.library.LayoutStyleAsset;
import com.adobe.creativesdk.foundation.adobeinternal.storage.library.TextStyleAsset;
import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.library.ColorItemViewHolder;
import com.adobe.creativesdk.foundation.internal.storage.controllers.library.ColorThemeViewHolder;
import com.adobe.creativesdk.foundation.internal.storage.controllers.library.HeaderViewHolder;
import com.adobe.creativesdk.foundation.internal.storage.controllers.library.ImageCollectionViewHolder;
import com.adobe.creativesdk.foundation.internal.storage.controllers.utils.RenditionLoader;
import com.adobe.creativesdk.foundation.internal.storage.model.util.RenditionSizes;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFileRenditionType;
import com.adobe.creativesdk.foundation.storage.ColorAsset;
import com.adobe.creativesdk.foundation.storage.ColorThemeAsset;
import com.adobe.creativesdk.foundation.storage.GraphicAsset;
import com.adobe.creativesdk.foundation.storage.ImageAsset;
import com.adobe.creativesdk.foundation.storage.LibraryAsset;
import com.adobe.creativesdk.foundation.storage.LookAsset;
import com.adobe.creativesdk.foundation.storage.RenditionSource;

import org.lucasr.twowayview.widget.SpannableGridLayoutManager;

class LibraryItemsAdapter extends SectionedAdapter {
    final LibraryItemsController controller;
    final int viewType = 1;

    private ColumnCounts columnCounts;
    private final Context context;
    /**
     * Maps a section index to its view type. computeSections fills it and every per-section method
     * reads it, so computeSections must run before them.
     */
    private SparseArray viewTypes;

    public LibraryItemsAdapter(LibraryItemsController controller, Context context) {
        super(controller, context);

        this.controller = controller;
        this.context = context;
        this.viewTypes = new SparseArray();
    }

    private int getViewType(int section) {
        // Unboxes the stored Integer. A section with no entry gives null, and the cast then throws
        // NullPointerException.
        return (int)this.viewTypes.get(section);
    }

    /**
     * Reads the four counts from integer resources only on first use. onDetach nulls the cache, so
     * the next call reads them again.
     */
    private void ensureColumnCounts() {
        if (columnCounts == null) {
            columnCounts = new ColumnCounts(this);
            columnCounts.defaultColumns = context.getResources().getInteger(R.integer.adobe_library_items_default_columns);
            columnCounts.colorColumns = context.getResources().getInteger(R.integer.adobe_library_items_color_section_columns);
            columnCounts.colorThemeColumns = context.getResources().getInteger(R.integer.adobe_library_items_colortheme_section_columns);
            columnCounts.imageColumns = context.getResources().getInteger(R.integer.adobe_library_items_image_section_columns);
        }
    }

    /**
     * Returns the size of the list that matches the section's view type. An unrecognized type
     * gives 0 items.
     */
    @Override
    protected int getItemCount(int section) {
        int count = 0;
        int viewType = getViewType(section);
        switch (viewType) {
            case 0:
                count = controller.colors.size();
                break;
            case 1:
                count = controller.colorThemes.size();
                break;
            case 2:
                count = controller.brushes.size();
                break;
            case 3:
                count = controller.graphics.size();
                break;
            case 4:
                count = controller.textStyles.size();
                break;
            case 5:
                count = controller.layoutStyles.size();
                break;
            case 6:
                count = controller.looks.size();
                break;
            default:
                // skip this section
                break;
        }

        return count;
    }

    /**
     * Every item in a section shares that section's view type, so the offset plays no part.
     */
    @Override
    protected int getItemViewType(int section, int offset) {
        return this.getViewType(section);
    }

    /**
     * Type 7 inflates the header cell, 0 a color cell and 1 a color-theme cell. Types 2 through 6
     * share one image-collection cell, and any other type returns null.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateSectionViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View rootView = null;
        if (viewType == 7) {
            rootView = LayoutInflater.from(context).inflate(R.layout.adobe_library_items_headercell, viewGroup, false);
            holder = new HeaderViewHolder(rootView);
        }
        else if (viewType == 0) {
            rootView = LayoutInflater.from(context).inflate(R.layout.adobe_library_items_colorcell, viewGroup, false);
            holder = new ColorItemViewHolder(rootView);
        } else if (viewType == 1) {
            rootView = LayoutInflater.from(context).inflate(R.layout.adobe_library_items_colorthemecell, viewGroup, false);
            holder = new ColorThemeViewHolder(rootView);
        } else if (viewType == 2 || viewType == 4 ||
                viewType == 3 || viewType == 5 ||
                viewType == 6) {
            rootView = LayoutInflater.from(context).inflate(R.layout.adobe_library_items_imagecollectioncell, viewGroup, false);
            holder = new ImageCollectionViewHolder(rootView);
        }

        return holder;
    }

    @Override
    public void onDetach() {
        // Dropping the cached counts and reloading the sorted lists means the next layout pass
        // sees fresh resources and fresh items. super.onDetach runs only after both are reset.
        this.columnCounts = null;
        controller.refreshItems();

        super.onDetach();
    }

    /**
     * Builds the header text by formatting the kind's string resource with that kind's item count,
     * so with 4 graphics the graphics header format gets 4 in its placeholder. An unrecognized
     * view type returns early and leaves the header as it was.
     */
    @Override
    protected void onBindHeader(RecyclerView.ViewHolder holder, int section) {
        final int viewType = this.getViewType(section);
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        String headerFormatString = null;
        int headerStringId = 0;
        int count = 0;

        switch (viewType) {
            case 0:
                count = controller.colors.size();
                headerStringId = R.string.adobe_design_library_header_color;
                break;
            case 1:
                count = controller.colorThemes.size();
                headerStringId = R.string.adobe_design_library_header_colortheme;
                break;
            case 2:
                count = controller.brushes.size();
                headerStringId = R.string.adobe_design_library_header_brushes;
                break;
            case 3:
                count = controller.graphics.size();
                headerStringId = R.string.adobe_design_library_header_graphics;
                break;
            case 4:
                count = controller.textStyles.size();
                headerStringId = R.string.adobe_design_library_header_textstyle;
                break;
            case 5:
                count = controller.layoutStyles.size();
                headerStringId = R.string.adobe_design_library_header_layoutstyle;
                break;
            case 6:
                count = controller.looks.size();
                headerStringId = R.string.adobe_design_library_header_looks;
                break;
            default:
                return;
        }

        if (headerStringId != 0) {
            Resources resources = controller.getContext().getResources();
            headerFormatString = resources.getString(headerStringId);
            headerFormatString = String.format(headerFormatString, count);
        }

        if (headerFormatString != null) {
            headerHolder.setHeader(headerFormatString);
        }
    }

    /**
     * Gives the height-to-width ratio that sets the image cell's height: a graphic 200 wide and
     * 100 high gives 0.5. A zero or negative dimension, or a view type outside 2 to 6, gives the
     * square default of 1.0.
     */
    private double getAspectRatio(int viewType, LibraryAsset asset) {
        double aspectRatio = 1.0;

        switch (viewType) {
            case 2: {
                // Each cast relies on onBindItem passing an asset from the list that matches the
                // view type.
                ImageAsset imageAsset = (ImageAsset)asset;
                aspectRatio = imageAsset.getWidth() > 0.0 && imageAsset.getHeight() > 0.0 ?
                        imageAsset.getHeight() / imageAsset.getWidth() : 1.0;
            }
                break;
            case 3: {
                GraphicAsset svgAsset = (GraphicAsset)asset;
                aspectRatio = svgAsset.getWidth() > 0.0 && svgAsset.getHeight() > 0.0 ?
                        svgAsset.getHeight() / svgAsset.getWidth() : 1.0;
            }
                break;
            case 4: {
                TextStyleAsset textStyleItem = (TextStyleAsset)asset;
                aspectRatio = textStyleItem.getWidth() > 0.0 && textStyleItem.getHeight() > 0.0 ?
                        textStyleItem.getHeight() / textStyleItem.getWidth() : 1.0;
            }
                break;
            case 5: {
                LayoutStyleAsset layoutStyleItem = (LayoutStyleAsset)asset;
                aspectRatio = layoutStyleItem.getWidth() > 0 && layoutStyleItem.getHeight() > 0 ?
                        layoutStyleItem.getHeight() / layoutStyleItem.getWidth() : 1.0;
            }
                break;
            case 6: {
                LookAsset look = (LookAsset)asset;
                aspectRatio = look.getWidth() > 0.0 && look.getHeight() > 0.0 ?
                       look.getHeight() / look.getWidth() : 1.0;
            }
                break;
        }

        return aspectRatio;
    }

    /**
     * Binds the color at this offset in the controller's sorted colors list and dims it when
     * isItemDisabled reports it unusable.
     */
    private void bindColorCell(RecyclerView.ViewHolder holder, int offset) {
        ColorAsset colorAsset = (ColorAsset) controller.colors.get(offset);
        ColorItemViewHolder colorItemViewHolder = (ColorItemViewHolder)holder;

        boolean disabled = controller.isItemDisabled(colorAsset);
        colorItemViewHolder.setAsset(colorAsset);
        colorItemViewHolder.setDimmed(disabled);
        colorItemViewHolder.setCellColor(colorAsset.getColor());
        colorItemViewHolder.setRgbText(colorAsset.getRgbText());
    }

    /**
     * Binds the color theme at this offset, with its swatch colors and name, dimmed the same way
     * as colors.
     */
    private void bindColorThemeCell(RecyclerView.ViewHolder holder, int offset) {
        ColorThemeAsset colorTheme = (ColorThemeAsset) controller.colorThemes.get(offset);
        ColorThemeViewHolder colorThemeViewHolder = (ColorThemeViewHolder) holder;

        boolean disabled = controller.isItemDisabled(colorTheme);
        colorThemeViewHolder.setAsset(colorTheme);
        colorThemeViewHolder.setDimmed(disabled);
        colorThemeViewHolder.setThemeColors(colorTheme.getColors());
        colorThemeViewHolder.setTitle(colorTheme.getName());
    }

    /**
     * Shared binder for kinds 2 to 6. The asset is set on the holder before the thumbnail request
     * starts, so the callback can later check that the holder still shows it. A null rendition
     * source starts no image request.
     */
    private void bindImageCell(int viewType, RecyclerView.ViewHolder holder,
                               RenditionSource assetItem, LibraryAsset asset) {
        ImageCollectionViewHolder imageCollectionViewHolder = (ImageCollectionViewHolder)holder;

        imageCollectionViewHolder.setAsset(asset);
        imageCollectionViewHolder.setTitle(asset.getName());
        imageCollectionViewHolder.setHeightRatio(getAspectRatio(viewType, asset));
        imageCollectionViewHolder.setDimmed(controller.isItemDisabled(asset));
        if (assetItem != null) {
            ThumbnailLoadCallback2 thumbnailLoadCallback = new ThumbnailLoadCallback2(this, imageCollectionViewHolder, asset);
            // Requests a PNG at thumbnail size. ThumbnailLoadCallback2 applies the result only if
            // the holder was not rebound in the meantime.
            RenditionLoader.loadRendition(assetItem, AdobeAssetFileRenditionType.ADOBE_ASSET_FILE_RENDITION_TYPE_PNG, RenditionSizes.THUMBNAIL, thumbnailLoadCallback);
        }
   }

    /**
     * Dispatches on the section's view type and takes the item at offset from the matching sorted
     * list. The offset indexes that list directly because each section holds exactly one list.
     */
    @Override
    protected void onBindItem(RecyclerView.ViewHolder viewHolder, int section, int offset) {
        int viewType = this.getViewType(section);

        switch (viewType) {
            case 0:
                bindColorCell(viewHolder, offset);
                break;
            case 1:
                bindColorThemeCell(viewHolder, offset);
                break;
            case 2: {
                ImageAsset brush = (ImageAsset) controller.brushes.get(offset);
                RenditionSource f = brush.getRendition();

                bindImageCell(viewType, viewHolder, f, brush);
            }
                break;
            case 3: {
                GraphicAsset svg = (GraphicAsset)controller.graphics.get(offset);
                RenditionSource f;
                String format = svg.getMimeType();
                // Graphics with this shape MIME type show their shape rendition; all other
                // graphics use the primary rendition.
                if (format.equals("image/vnd.adobe.shape+svg"))
                    f = svg.getShapeRendition();
                else
                    f = svg.getPrimaryRendition();

                bindImageCell(viewType, viewHolder, f, svg);
            }
                break;
            case 4: {
                TextStyleAsset textStyle
                        = (TextStyleAsset) controller.textStyles.get(offset);

                bindImageCell(viewType, viewHolder, textStyle.getRendition(), textStyle);
            }
                break;
            case 5: {
                LayoutStyleAsset layoutStyle
                        = (LayoutStyleAsset) controller.layoutStyles.get(offset);

                bindImageCell(viewType, viewHolder, layoutStyle.getRendition(), layoutStyle);
            }
                break;
            case 6: {
                LookAsset look
                        = (LookAsset) controller.looks.get(offset);

                bindImageCell(viewType, viewHolder, look.getRendition(), look);
            }
                break;
        }
    }

    /**
     * Swaps the view's grid layout params for those returned by the controller's layout manager
     * after it applies the column and row spans. The cast assumes the params are
     * SpannableGridLayoutManager params.
     */
    @Override
    protected void applyLayoutParams(RecyclerView.ViewHolder header,
            SectionSpan layoutSpan) {
        View itemView = header.itemView;
        final SpannableGridLayoutManager.LayoutParams layoutParams = (SpannableGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        SpannableGridLayoutManager.LayoutParams updatedLayoutParams = controller.layoutManager.applySpan(layoutParams,
                layoutSpan.columnSpan, layoutSpan.rowSpan);
        itemView.setLayoutParams(updatedLayoutParams);
    }


    /**
     * Assigns consecutive section indexes to the lists in a fixed order, skipping null or empty
     * ones. Example: no colors, 2 color themes, no brushes, 5 graphics and the rest empty map
     * section 0 to type 1 and section 1 to type 3, and 2 is returned.
     */
    @Override
    protected int computeSections() {
        int sectionCount = 0;

        if (controller.colors != null && controller.colors.size() > 0)
            this.viewTypes.put(sectionCount++, 0);
        if (controller.colorThemes != null && controller.colorThemes.size() > 0)
            this.viewTypes.put(sectionCount++, 1);
        if (controller.brushes != null && controller.brushes.size() > 0 )
            this.viewTypes.put(sectionCount++, 2);
        if (controller.graphics != null && controller.graphics.size() > 0)
            this.viewTypes.put(sectionCount++, 3);
        if (controller.textStyles != null && controller.textStyles.size() > 0)
            this.viewTypes.put(sectionCount++, 4);
        if (controller.layoutStyles != null && controller.layoutStyles.size() > 0)
            this.viewTypes.put(sectionCount++, 5);
        if (controller.looks != null && controller.looks.size() > 0)
            this.viewTypes.put(sectionCount++, 6);

        return sectionCount;
    }

    @Override
    protected int getHeaderViewType(int i) {
        // Every header uses type 7, which matches the header branch in onCreateSectionViewHolder.
        return 7;
    }

    /**
     * Used by GridSpanLookup. Colors and color themes each have their own count, the five
     * image-like kinds share imageColumns, and any other type falls back to defaultColumns.
     */
    public int getColumnCount(int section) {
        int viewType = this.getViewType(section);
        ensureColumnCounts();
        int numColumns = columnCounts.defaultColumns;

        switch (viewType) {
            case 0:
                // colors
                numColumns = columnCounts.colorColumns;
                break;
            case 1:
                // color themes
                numColumns = columnCounts.colorThemeColumns;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // brushes, graphics, text styles, layout styles and looks
                numColumns = columnCounts.imageColumns;
                break;
        }

        return numColumns;
    }
}
