package com.torbetix.lyve.ui;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Detects two quick taps made with two fingers together. A tap counts when the second finger goes
 * down and one of the two lifts again within the long-press time; the second tap must start
 * within the double-tap time of the first. The point is the middle of the two fingers of the
 * second tap.
 */
public abstract class SimpleTwoFingerDoubleTapDetector {

    private static final long TAP_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    private static final long DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

    private final PointF mFocus = new PointF();
    private int mTapCount;
    private long mTapDownTime;
    private long mFirstTapUpTime;

    public abstract boolean onTwoFingerDoubleTap(PointF point);

    /**
     * @return what onTwoFingerDoubleTap returned when this event completed the gesture, else false
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_POINTER_DOWN:
            if (event.getPointerCount() == 2) {
                mTapDownTime = event.getEventTime();
                if (mTapCount == 1 && mTapDownTime - mFirstTapUpTime > DOUBLE_TAP_TIMEOUT) {
                    mTapCount = 0;
                }
                mFocus.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
            } else {
                mTapCount = 0;
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
            if (event.getPointerCount() == 2 && event.getEventTime() - mTapDownTime < TAP_TIMEOUT) {
                mTapCount++;
                if (mTapCount == 2) {
                    mTapCount = 0;
                    return onTwoFingerDoubleTap(new PointF(mFocus.x, mFocus.y));
                }
                mFirstTapUpTime = event.getEventTime();
            } else {
                mTapCount = 0;
            }
            break;
        default:
            break;
        }
        return false;
    }
}
