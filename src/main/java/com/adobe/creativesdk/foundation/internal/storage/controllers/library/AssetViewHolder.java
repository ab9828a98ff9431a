/*
 * Base recycler view holder for library items that remembers which asset a row shows and can dim
 * the row.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.library;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.adobe.creativesdk.foundation.storage.AdobeAsset;

public abstract class AssetViewHolder extends RecyclerView.ViewHolder {

    private AdobeAsset asset;

    public AssetViewHolder(View itemView) {
        super(itemView);
    }

    public AdobeAsset getAsset() {
        return asset;
    }

    public void setAsset(AdobeAsset asset) {
        this.asset = asset;
    }

    /**
     * Dims the whole item view to 30% opacity; subclasses may dim only parts of it.
     */
    public void setDimmed( boolean dimmed ) {

        itemView.setAlpha( dimmed ? 0.3f : 1.0f );

    }

}
