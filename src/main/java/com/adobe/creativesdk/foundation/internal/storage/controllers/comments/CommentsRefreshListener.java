/*
 * Handles a pull on the no-comments refresh layout: it shows the spinner, reloads through the
 * fragment's dismiss, then hides the spinner as soon as dismiss returns.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import android.support.v4.widget.SwipeRefreshLayout;

class CommentsRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    final CommentsFragment fragment;

    CommentsRefreshListener(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.showRefreshing();
        fragment.dismiss();
        fragment.hideRefreshing();
    }
}
