/*
 * Multiplies up the scale of one two-finger gesture and, if it ends larger than it began, calls
 * the page tap of the touch listener's listener when that is set.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

import android.view.ScaleGestureDetector;

/**
 * Spreading two fingers on a list page opens it like a tap does; pinching in is ignored.
 */
class PageScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final PageTouchListener touchListener;
    private float totalScale = 1f;

    PageScaleGestureListener(PageTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Reset at each gesture start so an earlier pinch does not carry over.
        this.totalScale = 1f;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Factors multiply: steps of 1.2 and 1.1 give 1.32, which opens the page when the gesture
        // ends.
        this.totalScale *= detector.getScaleFactor();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (this.totalScale > 1f && this.touchListener.listener != null) {
            this.touchListener.listener.onPageTap();
        }
    }
}
