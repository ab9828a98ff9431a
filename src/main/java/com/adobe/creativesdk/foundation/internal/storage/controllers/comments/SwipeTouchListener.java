/*
 * Turns horizontal drags on a row's content view into a swipe that reveals or hides an area
 * swipeRange pixels wide. A gesture is tracked only if the row was swipeable at touch-down. Mostly
 * horizontal moves past the touch slop start the swipe and slide the view with the finger. On
 * release, a fling or a drag of half the range settles the row open at -swipeRange or closed at 0.
 * The row hears of each step through SwipeableRow, and the parent is kept from intercepting while
 * the swipe is live.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeTouchListener implements View.OnTouchListener {

    /**
     * Added to each event's x before handling; endGesture resets it to 0.
     */
    private float translationOffset;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private View view;
    private SwipeableRow row;
    private int swipeRange;
    private long animDuration;
    private int swipeDirection;
    private boolean swiping;

    /**
     * Starts at 1 so the width is read on a touch once the view is laid out; any value below 2 is
     * read again.
     */
    private int viewWidth = 1;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int touchSlop;
    private boolean enabled = false;

    public SwipeTouchListener(View view, SwipeableRow row, int swipeRangeInPixels) {

        final ViewConfiguration config = ViewConfiguration.get(view.getContext());
        touchSlop = config.getScaledTouchSlop();
        // Sixteen times the platform minimum: with a scaled minimum of 50 px/s, only flings of 800
        // px/s or more count.
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        animDuration = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);

        this.view = view;
        this.row = row;
        this.swipeRange = swipeRangeInPixels;
    }


    private void animateTranslation(float translation) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "x", translation);
        animator.setDuration(0);
        animator.start();

    }

    /**
     * Recycles the tracker, so callers check it is non-null first, then clears all gesture state.
     */
    private void endGesture() {
        velocityTracker.recycle();
        velocityTracker = null;
        translationOffset = 0;
        downX = 0;
        downY = 0;
        swiping = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        event.offsetLocation(translationOffset, 0);

        if (viewWidth < 2) {
            viewWidth = view.getWidth();
        }

        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();

                // The tracker doubles as the gesture flag: without one, later MOVE, UP and CANCEL
                // events leave the view alone.
                if (row.isSwipeable()) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                }

                if (view != null) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }

                return true;
            case MotionEvent.ACTION_UP:
                // Runs on every release, tracked or not, freeing the selected id.
                row.endSwipe();


                if (velocityTracker == null) {
                    break;
                } else {
                    if (!row.isSwipeable()) {
                        animateTranslation(0);
                        endGesture();
                        return false;
                    }
                }

                float deltaX = event.getRawX() - downX;
                float finalX = event.getRawX();

                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                // Velocity is in pixels per second. A fling counts only within the bounds, after a
                // swipe has started, and when it points the same way as the drag: left opens,
                // right closes.
                if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity && swiping) {

                    boolean dismissRight = (velocityTracker.getXVelocity() > 0);
                    if (velocityX < 0 && deltaX < 0) {
                        dismiss = true;
                        row.setOpen(true, true);
                        animateTranslation(-swipeRange);
                    } else if (velocityX > 0 && deltaX > 0) {
                        dismiss = true;
                        row.setOpen(false, true);
                        animateTranslation(0);
                    }

                }
                // Without a fling, distance decides against swipeRange / 2 in integer division.
                // With a range of 120, a leftward drag of 70 opens and one of 40 closes. Rightward
                // drags act only on an open row, closing it at 60 or more and keeping it open
                // below that.
                if (dismiss || !swiping) {
                    // do nothing
                } else if (deltaX < 0 && Math.abs(deltaX) >= swipeRange / 2) {
                    row.setOpen(true, true);
                    animateTranslation(-swipeRange);
                } else if (deltaX < 0 && Math.abs(deltaX) < swipeRange / 2) {
                    row.setOpen(false, true);
                    animateTranslation(0);
                } else if (deltaX > 0 && Math.abs(deltaX) >= swipeRange / 2) {
                    if (row.isOpen()) {
                        row.setOpen(false, true);
                        animateTranslation(0);
                    }

                } else if (deltaX > 0 && Math.abs(deltaX) < swipeRange / 2) {
                    if (row.isOpen()) {
                        row.setOpen(true, true);
                        animateTranslation(-swipeRange);
                    }

                }


                endGesture();

                if (view != null) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker == null) {
                    break;
                }

                // A pending swipe is settled open; otherwise the row snaps shut, and animate false
                // leaves the open position as it was.
                if (view != null && row.isPendingSwipe()) {
                    animateTranslation(-swipeRange);
                    row.setOpen(true, true);

                } else {
                    animateTranslation(0);
                    row.setOpen(false, false);
                }

                row.endSwipe();

                endGesture();
                if (view != null) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }

                break;
            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null) {
                    break;
                }

                // If the row stops being swipeable mid-gesture, the view returns to 0 and the
                // parent may intercept, but the tracker waits for UP or CANCEL.
                if (!row.isSwipeable()) {

                    if (view != null) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    animateTranslation(0);
                    return false;
                }

                if (view != null) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }

                velocityTracker.addMovement(event);
                deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;


                // With a slop of 16, dx 30 and dy 10 start a swipe, while dx 30 and dy 20 let the
                // parent intercept; once set, swiping stays true until endGesture.
                if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {

                    row.beginSwipe();

                    swiping = true;
                    swipeDirection = (deltaX > 0 ? touchSlop : -touchSlop);

                } else {
                    if (view != null) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }

                if (swiping) {

                    // Dragging right on an open row closes it with the finger: with range 120, dx
                    // 50 gives x = -70, and dx is capped at 120 so x stops at 0.
                    if (deltaX > 0 && row.isOpen() == true) {

                        if (deltaX > swipeRange) {
                            deltaX = (float) swipeRange;
                        }

                        animateTranslation(-(swipeRange - deltaX));


                    } else if (deltaX < 0 && row.isOpen() == false) {

                        // Dragging left on a closed row follows the finger down to -swipeRange;
                        // other pairs of direction and state leave the view still.
                        if (deltaX * -1 > swipeRange) {
                            deltaX = (float) swipeRange * -1;
                        }

                        animateTranslation(deltaX);

                    }

                    return true;
                }
                break;
            }
        }
        return false;
    }

}
