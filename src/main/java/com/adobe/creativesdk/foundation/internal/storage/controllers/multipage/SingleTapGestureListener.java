/*
 * Reports every single tap-up as handled, which makes GestureDetector.onTouchEvent return true;
 * PageTouchListener treats that as a page tap.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SingleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PageTouchListener touchListener;

    SingleTapGestureListener(PageTouchListener pageTouchListener) {
        this.touchListener = pageTouchListener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
