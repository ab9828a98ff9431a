/*
 * Holds the views of one grid cell for a mobile-creations package: up to four preview images, a
 * title and a count line. All of them are found by id once, in the constructor.
 * MobileCreationsAdapter fills the cell by setting the AssetTransfer, the title, images by index
 * and the count text. clearImages empties all four image views. bindCount builds the count line
 * from the number of pages and the kind of data source the asset comes from.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.utils.StringResources;
import com.adobe.creativesdk.foundation.storage.AdobeAssetDataSourceType;
import com.adobe.creativesdk.foundation.storage.AssetTransfer;

/**
 * A cell of the grid view with up to four preview images, a title and an item count.
 */
class AssetPackageViewHolder extends RecyclerView.ViewHolder {
    final MobileCreationsAdapter adapter;
    ImageView mainImage;
    ImageView secondImage;
    ImageView thirdImage;
    ImageView fourthImage;
    TextView mainTitle;
    TextView countText;
    LinearLayout threeImages;

    AssetTransfer asset;

    public AssetPackageViewHolder(MobileCreationsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        mainImage = (ImageView) view.findViewById(R.id.mobilecreation_package_mainImage);
        secondImage = (ImageView) view.findViewById(R.id.mobilecreation_package_secondImage);
        thirdImage = (ImageView) view.findViewById(R.id.mobilecreation_package_thirdImage);
        fourthImage = (ImageView) view.findViewById(R.id.mobilecreation_package_FourthImage);
        mainTitle = (TextView) view.findViewById(R.id.mobilecreation_package_cell_main_title);
        countText = (TextView) view.findViewById(R.id.mobilecreation_package_cell_count_text);
        threeImages = (LinearLayout) view.findViewById(R.id.mobilecreation_package_threeImages);
    }

    /**
     * Sets the image at the specified index.
     *
     * @param index    The index of the image.
     * @param drawable The drawable of the image.
     */
    final void setImageAt(long index, BitmapDrawable drawable) {
        // Indexes other than 0 to 3 are ignored; each match also makes that image view visible.
        if(index == 0){
            mainImage.setVisibility(View.VISIBLE);
            mainImage.setImageDrawable(drawable);
        } else if(index == 1){
            secondImage.setVisibility(View.VISIBLE);
            secondImage.setImageDrawable(drawable);
        } else if(index == 2){
            thirdImage.setVisibility(View.VISIBLE);
            thirdImage.setImageDrawable(drawable);
        } else if(index == 3){
            fourthImage.setVisibility(View.VISIBLE);
            fourthImage.setImageDrawable(drawable);
        }
    }

    public AssetTransfer getAsset(){
        return asset;
    }

    public void setAsset(AssetTransfer asset){
        this.asset = asset;
    }

    public void setTitle(String title){
        mainTitle.setText(title);
    }

    public void clearImages(){
        // Only the drawables are cleared; visibility set by setImageAt stays as it is.
        mainImage.setImageDrawable(null);
        secondImage.setImageDrawable(null);
        thirdImage.setImageDrawable(null);
        fourthImage.setImageDrawable(null);
    }

    public void bindCount(AssetTransfer asset) {
        // A null page list counts as 0, and 0 takes the plural branch below, so an empty Draw
        // package reads as "0" followed by the plural string.
        int count = asset.getPages() == null ? 0 : asset.getPages().size();
        String countString = null;
        // The data source type picks the noun; any type not tested below leaves countString null,
        // so setText(null) leaves the count line empty.
        AdobeAssetDataSourceType dataSourceType = MobileCreationsBrowserFragment.dataSourceTypeOf(asset);
        // For count 1 with Sketches the text is "1 " followed by the singular sketch string; PSMix
        // and Compositions show only a label, with no number.
        if (count == 1) {
            if (dataSourceType == AdobeAssetDataSourceType.AdobeAssetDataSourceDraw) {
                countString = String.format("%s %s", Integer.toString(count), StringResources.getString(R.string.adobe_lineordrawcollection_singular));
            } else if (dataSourceType == AdobeAssetDataSourceType.AdobeAssetDataSourceSketches) {
                countString = String.format("%s %s", Integer.toString(count), StringResources.getString(R.string.adobe_sketchCollection_singular));
            } else if (dataSourceType == AdobeAssetDataSourceType.AdobeAssetDataSourceLine) {
                countString = String.format("%s %s", Integer.toString(count), StringResources.getString(R.string.adobe_lineordrawcollection_singular));
            } else if (dataSourceType == AdobeAssetDataSourceType.AdobeAssetDataSourcePSMix) {
                countString = String.format("%s", StringResources.getString(R.string.adobe_psmix_collection_singular));
            } else if (dataSourceType == AdobeAssetDataSourceType.AdobeAssetDataSourceCompositions) {
                countString = String.format("%s", StringResources.getString(R.string.adobe_composition_collection_singular));
            }
        } else {
            // For example, 3 Line pages give "3 " followed by the plural line-or-draw string, the
            // same string Draw uses.
            if (dataSourceType == AdobeAssetDataSourceType.AdobeAssetDataSourceDraw) {
                countString = String.format("%s %s", Integer.toString(count), StringResources.getString(R.string.adobe_lineordrawcollection_plural));
            } else if (dataSourceType == AdobeAssetDataSourceType.AdobeAssetDataSourceSketches) {
                countString = String.format("%s %s", Integer.toString(count), StringResources.getString(R.string.adobe_sketchCollection_plural));
            } else if (dataSourceType == AdobeAssetDataSourceType.AdobeAssetDataSourceLine) {
                countString = String.format("%s %s", Integer.toString(count), StringResources.getString(R.string.adobe_lineordrawcollection_plural));
            } else if (dataSourceType == AdobeAssetDataSourceType.AdobeAssetDataSourcePSMix) {
                countString = String.format("%s", StringResources.getString(R.string.adobe_psmix_collection_singular));
            } else if (dataSourceType == AdobeAssetDataSourceType.AdobeAssetDataSourceCompositions) {
                countString = String.format("%s", StringResources.getString(R.string.adobe_composition_collection_singular));
            }
        }
        // Set on every call, so a rebound cell never keeps the previous asset's count text.
        countText.setText(countString);
    }
}
