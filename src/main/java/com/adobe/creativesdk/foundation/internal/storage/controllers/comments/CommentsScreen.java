/*
 * Contract for a comments screen: dismissal, host activity and comment service access, refresh,
 * progress, loading and empty states, and sizing.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import android.app.Activity;

import com.adobe.creativesdk.foundation.internal.comments.CommentService;

public interface CommentsScreen {

    void dismiss();

    Activity getHostActivity();

    CommentService getCommentService();

    void refresh();

    void hideProgress();

    void showLoading();

    void showEmpty();

    void setSize(int width, int height);

}
