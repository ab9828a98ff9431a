package com.adobe.creativesdk.foundation.internal.storage.controllers;

class BadgeCountUpdater
        implements Runnable {
    final AssetViewEditFragment controller;
    final int count;

    BadgeCountUpdater(AssetViewEditFragment fragment, int unreadCount) {
        this.controller = fragment;
        this.count = unreadCount;
    }

    /**
     * Hides the badge (INVISIBLE, which keeps its space) when the count is zero or the cloud is
     * reachable; otherwise shows the number.
     */
    public void run() {
        if ((this.count == 0) || (this.controller.model.getCloud().isReachable())) {
            this.controller.notificationCount.setVisibility(4);
        } else {
            this.controller.notificationCount.setVisibility(0);
            this.controller.notificationCount.setText("" + this.count);
        }
    }
}
