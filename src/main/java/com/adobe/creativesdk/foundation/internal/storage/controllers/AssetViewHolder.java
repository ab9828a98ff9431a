package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * viewType and cell are set by createAssetViewHolder. bindViewHolder compares viewType before
 * reusing the cell.
 */
public class AssetViewHolder extends RecyclerView.ViewHolder {
    final BaseController controller;

    public AssetViewHolder(BaseController c, View itemView) {
        super(itemView);
        this.controller = c;
    }

    public int viewType;
    BaseAssetCell cell;
}
