/*
 * Tells the controller when list scrolling comes to rest; dragging and settling states are
 * ignored, so onScrollIdle runs only when the list stops.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.support.v7.widget.RecyclerView;

class ScrollStateListener extends RecyclerView.OnScrollListener {
    ScrollStateListener (BaseController c) { this.controller = c; }
    final BaseController controller;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE)
            this.controller.onScrollIdle();
    }
}
