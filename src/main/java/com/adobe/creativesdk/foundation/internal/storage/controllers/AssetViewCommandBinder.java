/*
 * Routes three browser commands to the edit fragment: getCommandNames returns the set of commands
 * this binder answers to, and onCommand forwards each of them to a matching fragment method. The
 * fragment reference is fixed at construction.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AdobeAssetViewBrowserCommandName;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.CommandBinder;

import java.util.EnumSet;

class AssetViewCommandBinder extends CommandBinder {
    final AssetViewEditFragment controller;

    AssetViewCommandBinder(AssetViewEditFragment controller) {
        super();
        this.controller = controller;
    }

    @Override
    protected void onCommand(AdobeAssetViewBrowserCommandName commandName, Object data) {
        if (commandName == AdobeAssetViewBrowserCommandName.ASSETVIEW_BROWSER_CCFILES_FORCE_REFRESH_LIST) {
            this.controller.refreshAssetList();
        } else if (commandName == AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_EDIT_STARTED) {
            this.controller.onEditStarted();
        } else if (commandName == AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_EDIT_COMPLETED) {
            this.controller.onEditCompleted();
        }
    }

    @Override
    protected EnumSet getCommandNames() {
        // Keep this set in step with the branches in onCommand: a name added here without a branch
        // there does nothing when it arrives.
        return EnumSet.of(AdobeAssetViewBrowserCommandName.ASSETVIEW_BROWSER_CCFILES_FORCE_REFRESH_LIST, AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_EDIT_COMPLETED, AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_EDIT_STARTED);
    }
}
