/*
 * Holds the views of one collection cell and switches its preview area between three exclusive
 * modes: a row of color swatches, a solid color, or an image that is either a loaded thumbnail or
 * the empty-state icon. The adapter binds the title, count and folder, then sets one preview mode.
 * ThumbnailCallback later compares getAsset() with the folder its load was started for before it
 * replaces the preview.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFolder;

import java.util.ArrayList;

class CollectionViewHolder extends RecyclerView.ViewHolder {

    LinearLayout colorThemeLayout;

    RelativeLayout colorLayout;

    ImageView imageView;

    TextView titleView;

    TextView countView;

    AdobeAssetFolder asset;

    final CollectionsAdapter adapter;

    private final ImageView.ScaleType thumbnailScaleType;

    public CollectionViewHolder(CollectionsAdapter a, View itemView) {
        super(itemView);
        adapter = a;
        colorThemeLayout = (LinearLayout) itemView.findViewById(R.id.library_collection_cell_colortheme);
        colorLayout = (RelativeLayout) itemView.findViewById(R.id.library_collection_cell_color);
        imageView = (ImageView) itemView.findViewById(R.id.library_collection_cell_image);
        // The layout's own scale type is saved here because showEmptyState switches to CENTER, and
        // setThumbnail must restore it when a recycled cell gets a real image.
        thumbnailScaleType = imageView.getScaleType();
        titleView = (TextView) itemView.findViewById(R.id.library_collection_cell_main_title);
        countView = (TextView) itemView.findViewById(R.id.library_collection_cell_count_text);
    }

    /**
     * Makes exactly one of the three preview views visible and hides the other two with GONE;
     * passing any other view hides all three.
     */
    private void showOnly(View only) {
        colorThemeLayout.setVisibility(only == colorThemeLayout ? View.VISIBLE : View.GONE);
        colorLayout.setVisibility(only == colorLayout ? View.VISIBLE : View.GONE);
        imageView.setVisibility(only == imageView ? View.VISIBLE : View.GONE);
    }

    public void showEmptyState() {
        showOnly(imageView);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(R.drawable.asset_browser_empty_state_files);
    }

    public void setColorBackground(int color) {
        showOnly(colorLayout);
        colorLayout.setBackgroundColor(color);
    }

    public void setThumbnail(Bitmap image) {
        showOnly(imageView);
        imageView.setScaleType(thumbnailScaleType);
        imageView.setImageBitmap(image);
    }

    public void setAsset(AdobeAssetFolder asset) {
        this.asset = asset;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setColors(ArrayList<Integer> colors) {
        showOnly(colorThemeLayout);
        // Colors beyond the number of swatch children are ignored, and with fewer colors the
        // remaining swatches keep their old background; for example, four swatches and two colors
        // paint only the first two.
        int max = Math.min(colorThemeLayout.getChildCount(), colors.size());
        for (int i = 0;i < max;++i) {
            colorThemeLayout.getChildAt(i).setBackgroundColor(colors.get(i));
        }
    }

    public AdobeAssetFolder getAsset() {
        return asset;
    }

    public void setCount(int count) {
        String text;
        // A count of one uses its own singular string; every other count, zero included, is
        // formatted into the plural pattern as a decimal string.
        if (count == 1)
            text = adapter.context.getString(R.string.adobe_design_library_collection_count_single);
        else
            text = String.format(adapter.context.getString(R.string.adobe_design_library_collection_count), Integer.toString(count));
        countView.setText(text);
    }
}
