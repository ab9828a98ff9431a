/*
 * Click handler that asks the fragment to show error details for an edit, passing as command data
 * the batch of the edit controller given at construction.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.View;

import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AdobeAssetViewBrowserCommandName;
import com.adobe.creativesdk.foundation.internal.storage.controllers.edit.EditController;

class EditErrorDetailsClickListener
        implements View.OnClickListener {
    final EditController editItem;
    final AssetViewEditFragment controller;

    EditErrorDetailsClickListener(AssetViewEditFragment fragment, EditController editController) {
        this.controller = fragment;
        this.editItem = editController;
    }

    public void onClick(View view) {
        // The batch is fetched on each click, so it reflects the edit controller's state at that
        // moment.
        this.controller.dispatchCommand(AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_EDIT_SHOW_ERROR_DETAILS, this.editItem.getBatch());
    }
}
