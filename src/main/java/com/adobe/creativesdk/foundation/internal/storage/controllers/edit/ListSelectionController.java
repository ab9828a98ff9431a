/*
 * List browser that keeps the set of selected assets and tells a SelectionCountListener how many
 * there are. ListAdapter2, built in createPresenter, queries isSelected while binding, calls
 * isUploadAsset or removeSelectedId on each tap, and checks isSelectionEnabled first. Both of
 * those mutators end in notifySelectionChanged. clearSelection empties the map without a callback
 * and refreshes the view.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import android.content.Context;

import com.adobe.creativesdk.foundation.internal.storage.controllers.BaseAssetAdapter;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AssetItem;
import com.adobe.creativesdk.foundation.internal.storage.controllers.ListBrowserView;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ListSelectionController extends ListBrowserView {

    /**
     * Maps asset id to item, so a second put with the same id replaces the first.
     */
    private HashMap<String, AssetItem> selectedItems = new HashMap<>();

    /**
     * Held weakly. setListener must be called before any change, and the listener must stay
     * referenced elsewhere, or the get() calls below return null.
     */
    private WeakReference<SelectionCountListener> listenerRef;

    public ListSelectionController(Context context) {
        super(context);
    }

    public final boolean isSelectionEnabled() {
        return selectionEnabled;
    }

    private boolean selectionEnabled = true;

    boolean isSelected(AdobeStorageResource resource) {
        return selectedItems != null ? selectedItems.containsKey(resource.getResourceId()) : false;
    }

    void removeSelectedId(String assetId) {
        // Removing an id that is not selected does nothing and fires no callback.
        if (selectedItems.containsKey(assetId)) {
            selectedItems.remove(assetId);
            notifySelectionChanged();
        }
    }

    void isUploadAsset(AssetItem data) {
        selectedItems.put(data.assetId, data);
        notifySelectionChanged();
    }

    private void notifySelectionChanged() {
        // For example, after the first tap the size is 1 and onSingleItemSelected fires. A second
        // distinct item makes the size 2 and calls onSelectionCountChanged(2).
        if (selectedItems.size() == 0) {
            listenerRef.get().onSelectionCleared();
        } else if (selectedItems.size() == 1) {
            listenerRef.get().onSingleItemSelected();
        } else {
            listenerRef.get().onSelectionCountChanged(selectedItems.size());
        }
    }

    @Override
    protected void onItemRemoved(int i) {

    }

    public void setListener(SelectionCountListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    protected void onItemAdded(int i) {

    }

    @Override
    protected BaseAssetAdapter createPresenter(Context context) {
        return new ListAdapter2(this, context);
    }

    @Override
    public void setupView(Context context) {
        super.setupView(context);
        actionView.setEnabled(false);
    }

    protected void enableSelection() {
        this.selectionEnabled = true;
    }

    protected void disableSelection () {
        this.selectionEnabled = false;
    }

    public void clearSelection() {
        // The chosen flags are reset before the map is emptied, because clear() would drop the
        // only references held here.
        for(AssetItem item : selectedItems.values()) {
            EditAssetItem data = (EditAssetItem) item;
            data.chosen = false;
        }
        selectedItems.clear();
        refresh();
    }

    protected ArrayList<AdobeStorageResource> getSelectedAssets() {
        // Returns a new list on each call, in the HashMap's order rather than selection order.
        ArrayList<AdobeStorageResource> selectedAssets = new ArrayList<>();
        for (AssetItem item : selectedItems.values()) {
            selectedAssets.add((AdobeStorageResource) item.tag);
        }
        return selectedAssets;
    }
}
