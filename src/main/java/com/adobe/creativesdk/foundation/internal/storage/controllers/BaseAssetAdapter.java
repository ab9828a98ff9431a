/*
 * Base RecyclerView adapter for asset rows. It creates holders that remember their view type and
 * cell, and on each bind it decides whether a cell needs refilling. Row data, cell creation and
 * matching are left to subclasses. bindCell writes the values that matchesCell later compares,
 * then reports the bound cell to the controller when shouldBind allows.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.Collection2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAssetAdapter extends RecyclerView.Adapter {

    protected int defaultViewType;
    final BaseController controller;

    public BaseAssetAdapter(BaseController c, Context context) {
        // -1 is the view type for rows of no known kind.
        this.defaultViewType = -1;
        this.controller = c;
    }

    /**
     * Divides height by width as floats and passes the result to the cell's setAlpha; for example,
     * 300 by 600 gives 0.5. Missing keys, a zero or negative size, or a JSON type error leave the
     * cell unchanged.
     */
    private void applyAspectRatio(BaseAssetCell view, AssetItem item) {
        JSONObject renditionJson = item.json;
        if (renditionJson != null && renditionJson.has("height") && renditionJson.has("width")) {
            try {
                int height = renditionJson.getInt("height");
                int width = renditionJson.getInt("width");
                if (height > 0 && width > 0)
                    view.setAlpha((float) height / width);
            } catch (JSONException e) {
            }
        }
    }

    protected abstract int getAssetCount();

    protected abstract BaseAssetCell createCell(ViewGroup parent, int type);

    protected abstract boolean matchesCell(BaseAssetCell cell, AssetItem item);

    protected abstract boolean isFolderItem(AssetItem item);

    protected abstract AssetItem getItemData(int position);

    protected abstract boolean shouldBind(AssetItem item);

    protected abstract void clearItems();

    /**
     * reset runs first so nothing from the cell's previous row remains. The cell's subtitle
     * receives the asset id and its asset id receives the item subtitle, and these are the slots
     * matchesCell compares.
     */
    protected void bindCell(BaseAssetCell view, AssetItem item, int position) {
        view.reset();

        view.setTitle(item.assetName);
        view.setSubtitle(item.assetId);
        view.setPosition(position);
        view.setListener(this.controller);
        view.setAssetId(item.subtitle);

        if (isFolderItem(item)) {
            view.setSelected(this.controller.isItemSelected(item));
        }

        this.applyAspectRatio(view, item);
        this.notifyBound(view, item, position);
    }

    protected void notifyBound(BaseAssetCell view, AssetItem item, int position) {
        if (shouldBind(item))
            this.controller.onCellBound(view, item, position);
    }

    /**
     * A cell is used only when the holder's view type matches the row's current type. If the cell
     * already shows this position, it is refilled only when matchesCell fails; if it last showed
     * another position, it is always refilled. Example: a type-0 holder moved from row 3 to row 7
     * still reports position 3, so it is bound for row 7.
     */
    public void bindViewHolder(AssetViewHolder holder, int position) {
        AssetItem item = this.getItemData(position);
        BaseAssetCell view = null;
        boolean shouldBind = false;
        if (holder.viewType == this.getItemViewType(position))
            view = holder.cell;
        if ((view != null) && view.getPosition() == position) {
            if (!this.matchesCell(view, item)) {                // position is valid but data does not match, re-bind cell
                shouldBind = true;
            }
        } else {
            // a holder of another view type has no cell to bind
            shouldBind = view != null;
        }

        if (shouldBind) {
            this.bindCell(view, item, position);
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return (RecyclerView.Adapter) this;
    }

    /**
     * The view type and cell are stored on the holder so bindViewHolder can check the type and
     * reuse the cell.
     */
    public AssetViewHolder createAssetViewHolder(ViewGroup parent, int viewType) {
        BaseAssetCell cell = this.createCell(parent, viewType);
        View view = cell.getItemView();
        AssetViewHolder holder = new AssetViewHolder(this.controller, view);
        holder.viewType = viewType;
        holder.cell = cell;
        return holder;
    }

    public AssetItem getItem(int position) {
        return this.getItemData(position);
    }

    public void refresh() {
        this.getAdapter().notifyDataSetChanged();
    }

    public int getItemCount() {
        return this.getAssetCount();
    }

    public long getItemId(int position) {
        return 0L;
    }

    /**
     * Multi-page assets give 0 and Collection2 folders give 1; the item at this position must
     * exist.
     */
    public int getItemViewType(int position) {
        AssetItem item = this.getItemData(position);
        if (item.tag instanceof AdobeMultiPageAsset)
            return 0;

        if (item.tag instanceof Collection2)
            return 1;

        return this.defaultViewType;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((AssetViewHolder) holder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createAssetViewHolder(parent, viewType);
    }
}
