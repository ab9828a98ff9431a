/*
 * A gesture listener for the page RecyclerView. It claims single taps, and on a long press it
 * finds the item view under the touch point and forwards that view and its position to the
 * listener held by the RecyclerItemClickListener.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class LongPressGestureListener extends GestureDetector.SimpleOnGestureListener {
    final RecyclerItemClickListener controller;
    final RecyclerView recyclerView;

    LongPressGestureListener(RecyclerItemClickListener clickListener, RecyclerView rv) {
        this.controller = clickListener;
        this.recyclerView = rv;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true makes GestureDetector.onTouchEvent report true on the tap's up event,
        // letting the caller detect a tap.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // findChildViewUnder returns null when the press lands between items, and then nothing is
        // forwarded.
        View childView = this.recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && this.controller.listener != null) {
            this.controller.listener.onItemLongPress(childView, this.recyclerView.getChildPosition(childView));
        }
    }
}
