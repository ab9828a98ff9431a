package com.adobe.creativesdk.foundation.internal.storage.controllers;

/**
 * Receives taps on a cell's selector and decides whether cells offer selection at all.
 */
public interface AssetCellListener {

    void onSelectorClick(BaseAssetCell cell);

    boolean isSelectionEnabled();
}
