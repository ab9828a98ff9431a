package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AdobeAssetViewBrowserCommandName;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.CommandBinder;

import java.util.EnumSet;

/**
 * Routes force-refresh and edit start and completion commands to the fragment.
 */
class AssetViewCommandBinder extends CommandBinder {
    final AssetViewEditFragment controller;

    AssetViewCommandBinder(AssetViewEditFragment controller) {
        super();
        this.controller = controller;
    }

    @Override
    protected void onCommand(AdobeAssetViewBrowserCommandName commandName, Object data) {
        // Commands not matched here are ignored.
        if (commandName == AdobeAssetViewBrowserCommandName.ASSETVIEW_BROWSER_CCFILES_FORCE_REFRESH_LIST) {
            AssetViewEditFragment.refreshAssetList(this.controller);
        } else if (commandName == AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_EDIT_STARTED) {
            AssetViewEditFragment.onEditStarted(this.controller);
        } else if (commandName == AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_EDIT_COMPLETED) {
            AssetViewEditFragment.onEditCompleted(this.controller);
        }
    }

    @Override
    protected EnumSet getCommandNames() {
        return EnumSet.of(AdobeAssetViewBrowserCommandName.ASSETVIEW_BROWSER_CCFILES_FORCE_REFRESH_LIST, AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_EDIT_COMPLETED, AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_EDIT_STARTED);
    }
}
