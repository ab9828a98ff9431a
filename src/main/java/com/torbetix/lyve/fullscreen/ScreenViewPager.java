package com.torbetix.lyve.fullscreen;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ScreenViewPager extends ViewPager {

    private final String TAG = ScreenViewPager.class.getSimpleName();


    public ScreenViewPager(Context context) {
        this(context, null);
    }

    public ScreenViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Use this for FullScreenViews to get the movement they wanted. Without
     * this, the movement would only be considered for the FullScreenView which
     * is currently displayed.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Asks the FullScreenView itself whether it can scroll. dx is negated before the call, so
        // the view gets the opposite sign from the pager.
        if(v instanceof FullScreenView) {
            return ((FullScreenView) v).canScrollHor(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    // Workaround for crashes caused by a bogus pointer index inside ViewPager.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When ViewPager throws on a bad pointer index, the event is not intercepted and the
        // gesture goes to the child.
        boolean rc = false;
        try {
            rc = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException iae) {
            Log.i("PlayContentViewPager", "Caught bogus pointer index from ViewPage");
        }
        return rc;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The page margin is taken off both widths before ViewPager sees them. For example, w =
        // 1080 with a margin of 40 gives 1040.
        super.onSizeChanged(w - getPageMargin(), h, oldw - getPageMargin(), oldh);
    }

}
