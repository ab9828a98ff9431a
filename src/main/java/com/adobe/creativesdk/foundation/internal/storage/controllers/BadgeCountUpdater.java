/*
 * Runnable that shows or hides the fragment's notification badge for an unread count captured at
 * construction.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.view.View;

class BadgeCountUpdater
        implements Runnable {
    final AssetViewEditFragment controller;
    final int count;

    BadgeCountUpdater(AssetViewEditFragment fragment, int unreadCount) {
        this.controller = fragment;
        this.count = unreadCount;
    }

    public void run() {
        // The badge is hidden when the count is zero or the cloud is reachable; a count of 3 with
        // the cloud unreachable shows the text "3".
        if ((this.count == 0) || (this.controller.model.getCloud().isReachable())) {
            this.controller.notificationCount.setVisibility(View.INVISIBLE);
        } else {
            this.controller.notificationCount.setVisibility(View.VISIBLE);
            this.controller.notificationCount.setText("" + this.count);
        }
    }
}
