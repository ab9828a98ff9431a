/*
 * Receives the outcome of a CommentService load started by CommentsFragment.dismiss. Success marks
 * the fragment connected, hides the progress bar and hands every loaded comment to the controller
 * wrapped in a CommentHolder, or shows the empty state when none came back. Failure clears
 * connected and shows either the offline state or the load-error state.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import android.view.View;

import java.util.ArrayList;

import com.adobe.creativesdk.foundation.internal.PushNotification.manager.PushNotificationManager;
import com.adobe.creativesdk.foundation.internal.comments.CommentsRequestCallback;
import com.adobe.creativesdk.foundation.internal.comments.model.CommentRequest;
import com.adobe.creativesdk.foundation.internal.comments.model.CommentsResult;
import com.adobe.creativesdk.foundation.internal.utils.ConnectivityHelper;

class CommentsLoadCallback implements CommentsRequestCallback
{
    final CommentsFragment fragment;

    CommentsLoadCallback(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCommentsLoadFailed() {
        // Online status is checked again at failure time to tell a lost connection from a service
        // error. Both branches clear connected, so the fragment shows full-screen views rather
        // than the bar.
        if (!ConnectivityHelper.getInstance().isOnline()) {
            // Offline mode management
            fragment.connected = false;
            fragment.showNoNetwork();
            fragment.hideProgress2();
        } else {

            // Show get comments error message
            // Connectivity on and comments loading fails due to an internal error
            fragment.connected = false;
            fragment.hideProgress2();
            fragment.showLoadError();
        }
    }

    @Override
    public void onCommentsLoaded(CommentsResult cursor) {
        // Connectivity on and comments loading succeeds

        // Show Add Comment button
        fragment.addButton.setVisibility(View.VISIBLE);
        fragment.connected = true;
        fragment.hideProgress2();

        ArrayList<CommentHolder> holders = new ArrayList<CommentHolder>();
        ArrayList<CommentRequest> requests = cursor.getComments();

        // A null or empty result goes to fragment.refresh, which shows the no-comments state.
        if(requests != null && requests.size() > 0) {
            fragment.noCommentsView.setVisibility(View.GONE);
            fragment.commentsContainer.setVisibility(View.VISIBLE);

            for (int index = 0; index < requests.size(); index++) {
                CommentHolder holder = new CommentHolder();
                holder.request = requests.get(index);
                // Every freshly loaded holder starts with pending set to true.
                holder.pending = true;
                holders.add(holder);
            }

            fragment.commentsController.setComments(holders);
            fragment.commentsController.updateAdapter();
            if (fragment.asset != null) {
                // This asset's notifications are marked read only when at least one comment
                // loaded.
                PushNotificationManager.getInstance().markNotificationRead(fragment.asset.getResourceId(), true);
            }
        } else {
            fragment.refresh();
        }
    }
}
