/*
 * Delivers the outcome of one avatar load to a comment row. A failure sets the row's placeholder
 * image and a loaded bitmap becomes its profile picture; both pass along the list position
 * captured when the load began.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import android.graphics.Bitmap;

import com.adobe.creativesdk.foundation.internal.collaboration.avatar.LoadCallback;

class AvatarLoadCallback implements LoadCallback
{
    final CommentsController controller;
    final CommentRowView callback;
    final int position;

    AvatarLoadCallback(CommentsController controller, CommentRowView callback, int position) {
        this.controller = controller;
        this.callback = callback;
        this.position = position;
    }


    @Override
    public void onAvatarFailed() {
        callback.setPlaceholderImage(position);
    }

    @Override
    public void onAvatarLoaded(Bitmap bitmap) {
        callback.setProfileBitmap(bitmap, position);
    }
}
