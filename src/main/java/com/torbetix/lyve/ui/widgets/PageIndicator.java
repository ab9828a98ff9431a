/*
 * Draws a row of page dots, one faded dot per page with an opaque dot over the current page, and
 * can slide that dot to another page. animateToPage only records the target; the motion happens in
 * onDraw, which moves the dot by a fixed step each frame and schedules the next redraw after 10 ms
 * until the target is reached and becomes mCurrentPage. The dot bitmaps are static and reloaded by
 * each constructor, and their size fixes both the spacing and the measured size.
 */
package com.torbetix.lyve.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.torbetix.lyve.R;

/**
 * Custom widget for displaying a page indicator: one dot per page, with the selected page highlighted.
 */
public class PageIndicator extends View {

    private final Paint mPaint = new Paint();
    /**
     * Four pages until setNumPages is called.
     */
    int mNumPages = 4;
    int mCurrentPage;
    /**
     * Pixel x of the selected dot during an animation, advanced by each onDraw.
     */
    int mCurrentX;
    boolean mAnimating;
    int mToPage;
    int mSpacing;

    int mAnimationXInc;

    static Bitmap sDotOn;
    static Bitmap sDotOff;

    private static final int ANIMATION_TIME_STEP = 10;

    public PageIndicator(final Context context) {
        this(context, null);
    }

    public PageIndicator(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicator(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        sDotOn = ((BitmapDrawable) getResources().getDrawable(R.drawable.selected_page_tv)).getBitmap();
        sDotOff = ((BitmapDrawable) getResources().getDrawable(R.drawable.unselected_page_tv)).getBitmap();

        // Example: a 20-pixel dot gives spacing 30 and a step of 3 pixels, so each page of travel
        // takes ten frames.
        mSpacing = Math.round(sDotOn.getWidth() * 1.5f);
        mAnimationXInc = mSpacing / 10;
        mPaint.setAntiAlias(true);
    }

    private int getX(final int current) {
        return (mSpacing * current);
    }

    /**
     * Animates the selected dot through to the given page.
     */
    public void animateToPage(final int page) {
        // While animating, the pending target is compared, so repeated calls for the same page are
        // ignored; a new target restarts the motion from the x of mCurrentPage.
        if ((mAnimating ? mToPage : mCurrentPage) == page) {
            return;
        }

        mCurrentX = getX(mCurrentPage);
        mToPage = page;
        mAnimating = true;

        invalidate();
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setAlpha((int) (0.2f * 255f));
        for (int i = 0; i < mNumPages; i++) {
            final int x = getX(i);
            canvas.drawBitmap(sDotOff, x, 0, mPaint);
        }

        mPaint.setAlpha(255);
        if (mAnimating) {
            int dotX;
            // Steps toward the target and clamps on overshoot; the clamp ends the animation and
            // makes the target the current page.
            if (mToPage < mCurrentPage) {
                dotX = mCurrentX - mAnimationXInc;
                if (dotX < getX(mToPage)) {
                    dotX = getX(mToPage);
                    mAnimating = false;
                    mCurrentPage = mToPage;
                }
            } else {
                dotX = mCurrentX + mAnimationXInc;
                if (dotX > getX(mToPage)) {
                    dotX = getX(mToPage);
                    mAnimating = false;
                    mCurrentPage = mToPage;
                }
            }

            canvas.drawBitmap(sDotOn, dotX, 0, mPaint);

            mCurrentX = dotX;

            // Each animated frame, including the final clamped one, schedules another redraw 10 ms
            // later, which keeps the dot moving.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            }, ANIMATION_TIME_STEP);

        } else {
            canvas.drawBitmap(sDotOn, getX(mCurrentPage), 0, mPaint);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int height = sDotOn.getHeight();
        // Example: four pages of 20-pixel dots with spacing 30 measure 20 + 3 × 30 = 110 pixels
        // wide.
        setMeasuredDimension(sDotOn.getWidth() + (mNumPages - 1) * mSpacing, height);
    }

    public void setCurrentPage(final int page) {
        mCurrentPage = page;
        invalidate();
    }

    /**
     * Resets the selection to the first page and requests layout, since the measured width depends
     * on the page count.
     */
    public void setNumPages(final int numPages) {
        mNumPages = numPages;
        mCurrentPage = 0;
        requestLayout();
    }

}
