/*
 * On click, starts the erase of the current selection through the fragment and then dismisses the
 * confirmation dialog; performErase finishes the host activity before the dismiss runs.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import android.view.View;

class ConfirmDeleteClickListener implements View.OnClickListener {
    final AssetEditFragment fragment;

    ConfirmDeleteClickListener(AssetEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.performErase();
        fragment.deleteDialog.dismiss();
    }
}
