/*
 * Handles taps on a row's delete button and passes them to the row's onDelete only while the row
 * is enabled.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final CollaboratorItem item;

    DeleteClickListener(CollaboratorItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (this.item.isEnabled()) {
            this.item.onDelete();
        }
    }
}
