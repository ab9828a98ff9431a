/*
 * Relays CommentService results to the CommentsDialog it wraps: success passes the new comment's
 * url to notifyCommentAdded, and failure calls notifyCommentFailed.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import com.adobe.creativesdk.foundation.internal.comments.CommentServiceListener;

class CommentRequestListener implements CommentServiceListener {

    final CommentsDialog dialog;

    CommentRequestListener(CommentsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCommentAdded(String url) {
        dialog.notifyCommentAdded(url);
    }

    @Override
    public void onCommentFailed() {
        dialog.notifyCommentFailed();
    }

}
