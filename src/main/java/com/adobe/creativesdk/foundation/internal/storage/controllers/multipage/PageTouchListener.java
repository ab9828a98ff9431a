/*
 * Feeds each touch event to a tap detector and, when the event is not a tap, to a scale detector.
 * A tap calls the listener's onPageTap. Every event is reported as consumed, so the view receives
 * the whole gesture.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class PageTouchListener implements View.OnTouchListener {
    OnPageTapListener listener;
    GestureDetector tapDetector;
    ScaleGestureDetector scaleDetector;

    public PageTouchListener(Context context, OnPageTapListener listener2) {
        this.listener = listener2;
        this.tapDetector = new GestureDetector(context, new SingleTapGestureListener(this));
        this.scaleDetector = new ScaleGestureDetector(context, new PageScaleGestureListener(this));
    }

    @Override
    public boolean onTouch(View view, MotionEvent me) {
        // The tap detector only sees the event when both the view and the listener are non-null. A
        // true result, from onSingleTapUp on the up event, fires onPageTap and withholds that
        // event from the scale detector.
        if (view == null || this.listener == null || !this.tapDetector.onTouchEvent(me)) {
            if (!(view == null || this.listener == null)) {
                this.scaleDetector.onTouchEvent(me);
            }
        } else {
            this.listener.onPageTap();
        }
        // Returns true even when the view or listener is null.
        return true;
    }
}
