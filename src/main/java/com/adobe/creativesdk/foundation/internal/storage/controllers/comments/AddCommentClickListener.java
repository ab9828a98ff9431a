/*
 * Opens the add-comment dialog of the CommentsFragment it was built with whenever the clicked
 * view, the add button, is pressed.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import android.view.View;

class AddCommentClickListener implements View.OnClickListener
{
    final CommentsFragment fragment;

    AddCommentClickListener(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showAddCommentDialog();
    }
}
