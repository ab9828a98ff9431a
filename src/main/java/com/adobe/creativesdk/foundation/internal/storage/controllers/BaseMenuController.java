package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * Options menu of a browser fragment. The fragment forwards its menu callbacks here; subclasses
 * add their items in onCreateMenu, adjust them in onPrepareMenu and handle them in
 * onMenuItemSelected. While the menu is disabled (offline) every item is hidden.
 */
public class BaseMenuController {
    protected final AbstractAssetBrowserFragment owner;
    protected Menu menu;
    private boolean menuEnabled = true;

    public BaseMenuController(AbstractAssetBrowserFragment fragment) {
        this.owner = fragment;
    }

    public void onStart() {
        onShow();
    }

    public void onStop() {
        onHide();
    }

    /**
     * The fragment became visible; its menu is built again.
     */
    public void onShow() {
        refresh();
    }

    public void onHide() {
    }

    public void createOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        createMenu(menu, inflater);
    }

    public void createMenu(Menu menu, MenuInflater inflater) {
        onCreateMenu(menu, inflater);
    }

    public void onCreateMenu(Menu menu, MenuInflater inflater) {
    }

    public void prepareOptionsMenu(Menu menu) {
        this.menu = menu;
        prepareMenu(menu);
    }

    public void prepareMenu(Menu menu) {
        onPrepareMenu(menu);
    }

    public void onPrepareMenu(Menu menu) {
        refreshMenuItems();
    }

    public void refreshMenuItems() {
        updateMenu();
    }

    protected void updateMenu() {
        if (!this.menuEnabled) {
            setMenuVisible(false);
        }
    }

    public void setMenuVisible(boolean visible) {
        if (this.menu != null) {
            for (int i = 0; i < this.menu.size(); i++) {
                this.menu.getItem(i).setVisible(visible);
            }
        }
    }

    /**
     * True when the item was handled here; the home item also reaches onHomeSelected.
     */
    public boolean handleItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onHomeSelected();
        }
        return onMenuItemSelected(item);
    }

    public void onHomeSelected() {
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return onMenuItemSelected(item.getItemId());
    }

    protected boolean onMenuItemSelected(int id) {
        return onMenuActionSelected(id);
    }

    public boolean onMenuActionSelected(int id) {
        return false;
    }

    public void setMenuEnabled(boolean enabled) {
        this.menuEnabled = enabled;
        refresh();
    }

    public void invalidateMenu() {
        refresh();
    }

    public void invalidate() {
        refresh();
    }

    /**
     * Asks the activity to build the menu again.
     */
    public void refresh() {
        FragmentActivity activity = this.owner.getActivity();
        if (activity != null) {
            activity.supportInvalidateOptionsMenu();
        }
    }
}
