/*
 * Click handler for a row's delete area: confirms the delete only if no swipe is pending and
 * swiping is still enabled.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final CommentRowView row;

    DeleteClickListener(CommentRowView row) {
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        if (!row.pendingSwipe && row.swipeEnabled) {
            row.confirmDelete();
        }
    }
}
