/*
 * Responds to swipe-to-refresh by asking the host to reload collaborators, and does nothing if the
 * host has been collected.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.collaboration;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final CollaborationListController controller;

    RefreshListener(CollaborationListController controller) {
        this.controller = controller;
    }

    @Override
    public void onRefresh() {
        if (this.controller.hostRef.get() != null) {
            this.controller.showRefreshing();
            ((CollaborationHost) this.controller.hostRef.get()).refreshCollaborators();
            // The spinner is hidden as soon as refreshCollaborators returns, so an asynchronous
            // reload continues without it.
            this.controller.hideRefreshing();
        }
    }
}
