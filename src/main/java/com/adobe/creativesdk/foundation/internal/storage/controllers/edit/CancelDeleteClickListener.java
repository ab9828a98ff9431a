/*
 * Closes the fragment's delete-confirmation dialog on click without erasing anything;
 * notifyMoveOperation must already have created that dialog.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import android.view.View;

class CancelDeleteClickListener implements View.OnClickListener {
    final AssetEditFragment fragment;

    CancelDeleteClickListener(AssetEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.deleteDialog.dismiss();
    }
}
