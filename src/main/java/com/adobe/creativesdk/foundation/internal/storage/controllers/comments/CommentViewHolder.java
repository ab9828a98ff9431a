/*
 * RecyclerView holder that owns one CommentRowView, gives it the row callbacks and binds it to the
 * item view; the adapter is kept in a package-visible field.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class CommentViewHolder extends RecyclerView.ViewHolder {

    private CommentRowView commentView = new CommentRowView();
    final CommentsAdapter adapter;

    public CommentViewHolder(CommentsAdapter adapter, View itemView, CommentRowCallbacks commentRowCallbacks, int position) {
        super(itemView);

        this.adapter = adapter;

        commentView.setCallbacks(commentRowCallbacks);
        commentView.attachView(itemView);

    }

    public CommentRowView getCommentView() {
        return commentView;
    }
}
