/*
 * Turns taps on RecyclerView items into onItemSingleTap calls with the touched child and its
 * adapter position, letting a GestureDetector decide when a touch counts. It only watches touches
 * and never claims them, so scrolling and the items' own handlers keep working.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    PageItemListener listener;
    GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, PageItemListener listener) {
        this.listener = listener;

        GestureDetector.OnGestureListener gestureListener = new LongPressGestureListener(this, recyclerView);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        View childView = view.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // The detector is fed only when a child lies under the touch point and a listener is set,
        // so touches on empty space never reach it.
        if(childView != null && this.listener != null && gestureDetector.onTouchEvent(motionEvent)) {
            this.listener.onItemSingleTap(childView, view.getChildPosition(childView));
        }
        // Returning false leaves the event with the RecyclerView and its children.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {}

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {        
    }
    
}
