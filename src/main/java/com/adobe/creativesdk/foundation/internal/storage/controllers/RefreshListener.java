/*
 * Handles the swipe-to-refresh gesture. Nothing happens without a browser view. When connected, it
 * prepares the controller and asks the browser view to reload; when offline, it only refreshes the
 * controller's current list.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.support.v4.widget.SwipeRefreshLayout;

import com.adobe.creativesdk.foundation.internal.utils.ConnectivityHelper;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    RefreshListener(BaseController c) {
        this.controller = c;
    }

    final BaseController controller;

    @Override
    public void onRefresh() {
        if (this.controller.browserView.get() != null) {
            if (ConnectivityHelper.getInstance().isConnected()) {
                this.controller.prepareRefresh();
                this.controller.browserView.get().onRefresh2();
            } else {
                this.controller.refresh();
            }
        }
    }
}
