/*
 * Extends the search presenter's menu with upload, new-folder, camera and edit items and keeps
 * them in step with the fragment's state. onCreateMenu inflates the menu, keeps four items here
 * and stores the notification and collaborator items and the menu itself on the fragment;
 * onPrepareMenu and refreshMenuItems then recompute titles and visibility. onMenuItemSelected
 * turns each chosen item into a command sent through the fragment and hands unknown ids to the
 * search presenter.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.PushNotification.controller.PushNotificationManager;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AdobeAssetViewBrowserCommandName;
import com.adobe.creativesdk.foundation.internal.storage.controllers.edit.EditSessionManager;

public class UploadMenuHandler extends SearchPresenter {
    private MenuItem uploadItem;
    private MenuItem createFolderItem;
    private MenuItem cameraItem;
    private MenuItem editItem;
    final AssetViewEditFragment controller;

    protected UploadMenuHandler(AssetViewEditFragment controller) {
        super(controller);
        this.controller = controller;
    }

    /**
     * Does nothing until onCreateMenu has found uploadItem, which it looks up together with the
     * other three items.
     */
    private void updateMenuItems() {
        if (this.uploadItem != null) {
            // The badge count is refreshed on every menu update from the count held by the
            // push-notification manager.
            this.controller.updateUnreadCount(PushNotificationManager.getUnreadCount());
            boolean uploadInProgress = this.controller.isUploadInProgress();
            // While an upload runs the same item becomes a cancel button; onMenuItemSelected
            // checks the upload state again at click time to choose cancel or upload.
            this.uploadItem.setTitle(this.controller.getResourceString(uploadInProgress ? R.string.CANCEL_UPLOAD_ASSET_BROWSER_BUTTON : R.string.UPLOAD_ASSET_BROWSER_BUTTON));
            this.uploadItem.setVisible(!this.controller.isGlobalSearchActive());
            this.createFolderItem.setTitle(this.controller.getResourceString(R.string.CREATE_NEW_FOLDER_TITLE));
            this.createFolderItem.setVisible(!this.controller.isGlobalSearchActive() && !uploadInProgress);
            this.cameraItem.setTitle(this.controller.getResourceString(R.string.UPLOAD_ASSET_FROM_CAMERA_BUTTON));
            this.cameraItem.setVisible(!this.controller.isGlobalSearchActive() && !uploadInProgress);
            this.editItem.setTitle(this.controller.getResourceString(R.string.adobe_uxassetbrowser_action_edit_asset));
            // Edit shows only with no global search, no upload in progress, no running edit
            // session, visible content and an enabled menu.
            this.editItem.setVisible(!this.controller.isGlobalSearchActive() && !uploadInProgress && !EditSessionManager.isRunning() && this.controller.isContentVisible() && this.controller.isMenuEnabled());
            // The icon view becomes the notification item's action view, and a new click listener
            // is attached on every update.
            if (this.controller.notificationIconView != null) {
                this.controller.primaryMenuItem.setActionView(this.controller.notificationIconView);
                this.controller.notificationIconView.setOnClickListener(new UploadNotificationClickListener(this));
            }
            // A disabled menu overrides every visibility set above, including the two items stored
            // on the fragment.
            if (!this.controller.isMenuEnabled()) {
                this.controller.primaryMenuItem.setVisible(false);
                this.controller.secondaryMenuItem.setVisible(false);
                this.uploadItem.setVisible(false);
                this.cameraItem.setVisible(false);
                this.createFolderItem.setVisible(false);
                this.editItem.setVisible(false);
            }
            // The camera item also hides when the current collection fails
            // CollectionLoader.isValid, even with the menu enabled.
            if (!CollectionLoader.isValid(this.controller.getCollection())) {
                this.cameraItem.setVisible(false);
            }
        }
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        super.onPrepareMenu(menu);
        updateMenuItems();
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        // The search presenter adds its items first; the upload menu is inflated after them into
        // the same menu.
        super.onCreateMenu(menu, menuInflater);
        this.controller.optionsMenu = menu;
        menuInflater.inflate(R.menu.adobe_assetview_loki_upload_menu, menu);
        this.uploadItem = menu.findItem(R.id.adobe_uxassetbrowser_loki_upload_btn);
        this.createFolderItem = menu.findItem(R.id.adobe_uxassetbrowser_loki_createnewfolder);
        this.cameraItem = menu.findItem(R.id.adobe_uxassetbrowser_loki_upload_from_camera);
        this.editItem = menu.findItem(R.id.adobe_uxassetbrowser_assets_view_edit_asset);
        this.controller.primaryMenuItem = menu.findItem(R.id.asset_browser_adobe_notification);
        this.controller.secondaryMenuItem = menu.findItem(R.id.asset_browser_add_collaborator);
        // When the cloud is reachable the add-collaborator item is disabled and given a disabled
        // icon; if the menu has no such item this is skipped.
        if (this.controller.secondaryMenuItem != null && this.controller.model.getCloud().isReachable()) {
            this.controller.secondaryMenuItem.setEnabled(false);
            this.controller.secondaryMenuItem.setIcon(R.drawable.ic_people_black_24dp_disabled);
        }
        // The same menu is stored on the fragment as both optionsMenu and contextMenu.
        this.controller.contextMenu = menu;
    }

    @Override
    public boolean onMenuItemSelected(int id) {
        // Stays true for every id handled here; any other id takes the search presenter's answer.
        boolean done = true;
        if (id == R.id.adobe_uxassetbrowser_loki_upload_btn) {
            if (this.controller.isUploadInProgress()) {
                this.controller.dispatchCommand(AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_CANCEL_UPLOAD, this.controller.getCollection());
            } else {
                this.controller.dispatchCommand(AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_UPLOAD_FILES, this.controller.getCollection());
            }
        } else if (id == R.id.adobe_uxassetbrowser_loki_createnewfolder) {
            this.controller.dispatchCommand(AdobeAssetViewBrowserCommandName.ACTION_MENU_CREATE_NEWFOLDER, this.controller.getCollection());
        } else if (id == R.id.adobe_uxassetbrowser_assets_view_edit_asset) {
            // The edit command carries the collection's path as a string instead of the collection
            // itself.
            this.controller.dispatchCommand(AdobeAssetViewBrowserCommandName.ACTION_ASSET_EDIT_OPEN_MULTI_SELECT_EDIT_WINDOW, this.controller.getCollection().getPath().toString());
        } else if (id == R.id.adobe_uxassetbrowser_loki_upload_from_camera) {
            this.controller.dispatchCommand(AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_UPLOAD_PHOTO_FROM_CAMERA, this.controller.getCollection());
        } else if (id == R.id.asset_browser_adobe_notification) {
            // Sends no data; the notification icon's click listener sends the same command.
            this.controller.dispatchCommand(AdobeAssetViewBrowserCommandName.ACTION_MENU_NOTIFICATION, null);
        } else if (id == R.id.asset_browser_add_collaborator) {
            this.controller.dispatchCommand(AdobeAssetViewBrowserCommandName.ACTION_MENU_COLLABORATION, this.controller.getCollection());
        } else {
            done = super.onMenuItemSelected(id);
        }
        return done;
    }

    @Override
    public void refreshMenuItems() {
        super.refreshMenuItems();
        updateMenuItems();
    }

    /**
     * Does nothing before onCreateMenu has found the edit item; the next updateMenuItems call may
     * change this visibility again.
     */
    public void setEditItemVisible(boolean visible) {
        if (this.editItem != null) {
            this.editItem.setVisible(visible);
        }
    }
}
