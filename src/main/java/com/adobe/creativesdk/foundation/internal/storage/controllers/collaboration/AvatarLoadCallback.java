/*
 * Receives a decoded avatar for one collaborator row and shows it only if that row still displays
 * the list position it had when the load began.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration;

import android.graphics.Bitmap;

import com.adobe.creativesdk.foundation.internal.collaboration.model.LoadCallback;

class AvatarLoadCallback implements LoadCallback {
    final CollaborationListController controller;
    final LeaveOrDeleteDialog holder;
    /**
     * List position captured when the load started; the row's current position is compared against
     * it on arrival.
     */
    final int position;

    AvatarLoadCallback(CollaborationListController controller, LeaveOrDeleteDialog holder, int position) {
        this.controller = controller;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onBitmapLoaded(Bitmap decodedBitmap) {
        // Skip the bitmap if the view was recycled for another row meanwhile.
        if (this.holder.getPosition() == this.position) {
            this.holder.setAvatar(decodedBitmap);
        }
    }
}
