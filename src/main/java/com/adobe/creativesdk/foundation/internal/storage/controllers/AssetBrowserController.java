package com.adobe.creativesdk.foundation.internal.storage.controllers;

/**
 * What a browser fragment needs from the view that shows its items, whatever the kind of list.
 */
public interface AssetBrowserController {

    /**
     * Snapshot of the view state (scroll position), for restoreState after the view is rebuilt.
     */
    ParentStateController saveState();

    void restoreState(ParentStateController state);

    void refreshLayout();

    void reloadItems();

    void notifyDataChanged();

    void updateItems();
}
