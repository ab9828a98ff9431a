/*
 * Menu controller for the edit screen that stops the search presenter it extends from doing
 * anything. Every menu hook has an empty body, and both selection handlers return true, so each
 * item or action counts as handled with no effect. Only the home action does any work, and it is
 * forwarded to the owning fragment's toolbar listener.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.adobe.creativesdk.foundation.internal.storage.controllers.SearchPresenter;

/**
 * AssetEditFragment's custom menu controller to disable default menu behavior / actions
 */
public class EditMenuController extends SearchPresenter {
    final AssetEditFragment owner;

    protected EditMenuController(AssetEditFragment fragment) {
        super(fragment);
        this.owner = fragment;
    }

    @Override
    public void onHomeSelected() {
        // With no listener set, pressing home does nothing.
        if (owner.toolbarListener != null) {
            owner.toolbarListener.onHomePressed();
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void prepareMenu(Menu menu) {

    }

    @Override
    public void createMenu(Menu menu, MenuInflater menuInflater) {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return true;
    }

    @Override
    public boolean onMenuActionSelected(int i) {
        return true;
    }

    @Override
    public void setMenuVisible(boolean b) {

    }

    @Override
    public void onHide() {

    }

    @Override
    protected void updateMenu() {

    }

    @Override
    public void onShow() {

    }
}
