/*
 * Lays pages side by side in a horizontal row and snaps scrolling to whole pages, with one
 * optional floating page drawn above the row. Each touch goes first to a gesture detector, where a
 * fast fling moves one page through setActivePage. If no fling is detected, lifting or cancelling
 * snaps to the page holding the center of the visible area. The floating page is shifted by the
 * scroll offset so it moves with the visible area, but never left of a stored minimum offset. Page
 * and scroll changes are reported to optional listeners.
 */
package com.torbetix.lyve.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torbetix.lyve.util.ScreenUtils;

public class MeshPageScrollView extends HorizontalScrollView {
    /**
     * Fling speed, in pixels per second as GestureDetector reports it, that a horizontal fling
     * must exceed to turn a page.
     */
    private static final int SWIPE_THRESHOLD_VELOCITY = 300;

    /**
     * Built in a field initializer, which runs after the super constructor, so getContext() is
     * already set; it holds the page row and any floating page added on top.
     */
    private RelativeLayout mRootLayoutView = new RelativeLayout(getContext());
    private LinearLayout mPageContainerView;
    private View mFloatingPage;
    private int mFloatingPageMinOffset;
    private OnPageChangedListener mOnPageChangedListener;
    private OnScrollChangedListener mOnScrollChangedListener;
    /**
     * Assigned after the touch listener is installed; the listener only reads it when an event
     * arrives.
     */
    GestureDetector mGestureDetector;
    /**
     * Index of the page the view is at or snapping to; setActivePage clamps it to the page range.
     */
    int mActivePage;
    private int mPageWidth;

    /** Set when the active page could not be scrolled to yet because the view has not been measured,
     *  or when the page sizes changed and a scroll to the active page is still pending. */
    boolean mNeedToScrollToActivePage;


    public MeshPageScrollView(Context context) {
        this(context, null);
    }

    public MeshPageScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeshPageScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Width wraps its content so the row can grow wider than the scroll view, which is what
        // makes it scrollable.
        mRootLayoutView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mRootLayoutView);

        mPageContainerView = new LinearLayout(getContext());
        mPageContainerView.setOrientation(LinearLayout.HORIZONTAL);
        mPageContainerView.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mRootLayoutView.addView(mPageContainerView);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the detector reports a fling it has already changed page, so the snap below
                // is skipped.
                boolean consumed = mGestureDetector.onTouchEvent(event);
                if (!consumed &&
                    (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
                    consumed = true;
                    // Snap to the page whose area contains the horizontal center of the visible region.
                    int scrollX = getScrollX();
                    int pageWidth = v.getMeasuredWidth();
                    // Example with width 1080: scrollX 600 gives a middle of 1140, so page 1 and a
                    // scroll to 1080; scrollX 400 gives 940, so page 0.
                    int middleHorizontalScroll = scrollX + (pageWidth / 2);

                    int previousPage = mActivePage;
                    mActivePage = middleHorizontalScroll / pageWidth;
                    int mActiveScrollPosition = pageWidth * mActivePage;
                    smoothScrollTo(mActiveScrollPosition, 0);
                    // Listeners hear only a real change here, whereas setActivePage notifies on
                    // every measured call.
                    if (mActivePage != previousPage)
                        notifyPageChangedListener();
                }
                return consumed;
            }
        });

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean consumed = false;
                // Negative velocity means the finger moved left, so the next page comes in;
                // setActivePage keeps the index within bounds at either end.
                if( velocityX < 0 && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    setActivePage(mActivePage + 1);
                    consumed = true;
                }
                else if( velocityX > 0 && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    setActivePage(mActivePage - 1);
                    consumed = true;
                }
                return consumed;
            }
        });
    }
    
    private void notifyPageChangedListener() {
        if (mOnPageChangedListener != null)
            mOnPageChangedListener.onPageChanged(this, mActivePage);
    }
    
    public void addFloatingPage(View view) {
        mFloatingPage = view;
        mRootLayoutView.addView(view);
        // Applies the stored minimum to the new view so it starts no further left than that
        // offset.
        setFloatingPageMinOffset(mFloatingPageMinOffset);
    }
    
    public void addPage(View view) {
        mPageContainerView.addView(view);
    }

    /**
     * Resizes every page and the floating page to the current screen width and marks a scroll to
     * the active page as pending.
     */
    public void onConfigurationChanged() {
        int width = ScreenUtils.getWidthInPixels();
        int pageCount = mPageContainerView.getChildCount();
        for (int i = 0; i < pageCount; i++) {
            mPageContainerView.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
        }
        
        if (mFloatingPage != null) {
            mFloatingPage.setLayoutParams(new RelativeLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
        }

        mNeedToScrollToActivePage = true;
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Keeps the active page in view after each layout, using the view's own width; for example
        // page 2 at width 1080 scrolls to 2160.
        scrollTo(mActivePage * (r-l), 0);
    }

    @Override
    protected void onScrollChanged (int l, int t, int oldl, int oldt) {
        if (mFloatingPage != null) {
            // Following the scroll offset keeps the floating page aligned with the visible area,
            // except while the offset is below the minimum.
            mFloatingPage.setTranslationX(Math.max(l, mFloatingPageMinOffset));
        }
        
        if (mOnScrollChangedListener != null)
            mOnScrollChangedListener.onScrollChanged(this, l, oldl);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setActivePage(int page) {
        // With no pages the inner bound is -1, and the outer max raises it to 0.
        mActivePage = Math.max(0, Math.min(page, mPageContainerView.getChildCount()-1));

        /*
         * In order to scroll to a page, scroll layout dimensions must be known - requiring a prior layout pass.
         * If the scroll view is still in a new null layout state (width & height are 0),
         * set the flag to trigger a scroll upon an upcoming layout pass, rather than calling scroll views right now.
         */
        int scrollWidth = getMeasuredWidth();
        // Unlike the snap path, this notifies even if the page did not change.
        if (scrollWidth > 0) {
            int offset = mActivePage * scrollWidth;
            smoothScrollTo(offset, 0);
            notifyPageChangedListener();
        }
        else
            mNeedToScrollToActivePage = true;
    }
    
    public void setFloatingPageMinOffset(int offset) {
        mFloatingPageMinOffset = offset;
        // Only pushes the page right; lowering the minimum leaves it where it is until the next
        // scroll.
        if (mFloatingPage != null && mFloatingPage.getTranslationX() < offset) {
            mFloatingPage.setTranslationX(offset);
        }
    }
    
    public void setOnPageChangedListener(OnPageChangedListener listener) {
        mOnPageChangedListener = listener;
    }
    
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    public interface OnPageChangedListener {
        void onPageChanged(MeshPageScrollView meshPageScrollView, int page);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(MeshPageScrollView meshPageScrollView, int scrollX, int oldScrollX);
    }
}
