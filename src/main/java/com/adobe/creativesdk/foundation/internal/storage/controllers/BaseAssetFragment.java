package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the browser's fragments. While a fragment is away (paused or hidden behind another
 * screen of the browser) it keeps what it needs to tell on return whether the selection or the
 * layout changed meanwhile; the hooks below are where subclasses save, compare and reload.
 */
public class BaseAssetFragment extends Fragment {

    /**
     * True inside the browser activity, whose toolbar shows the titles; elsewhere messages go to
     * a snackbar.
     */
    protected boolean isEmbeddedInBrowser() {
        return getActivity() instanceof AdobeUxAssetBrowserV2Activity;
    }

    protected Context getHostContext() {
        return getActivity();
    }

    /**
     * Brings menus and counters in line with the current content.
     */
    public void refreshContent() {
        updateMenuItems();
    }

    protected void updateMenuItems() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.supportInvalidateOptionsMenu();
        }
    }

    /**
     * Runs when the content was changed elsewhere (an edit, an upload) and must be read again.
     */
    public void refreshOnResume() {
        reloadItems();
    }

    public void reloadItems() {
        refreshData();
    }

    /**
     * Loads the items from the server again.
     */
    protected void refreshData() {
    }

    /**
     * Pull-to-refresh.
     */
    public void onRefresh2() {
        reloadItems();
    }

    protected boolean hasDataSourceItems() {
        return false;
    }

    protected void saveStorageMode() {
    }

    protected void checkStorageModeChange() {
    }

    protected void captureLayoutState() {
    }

    protected void releaseLayoutState() {
    }

    @Override
    public void onPause() {
        saveStorageMode();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkStorageModeChange();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            saveStorageMode();
            captureLayoutState();
        } else {
            checkStorageModeChange();
            releaseLayoutState();
        }
    }
}
