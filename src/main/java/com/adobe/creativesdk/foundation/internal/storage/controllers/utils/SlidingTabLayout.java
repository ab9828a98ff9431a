/*
 * Keeps a TabStrip inside a horizontal scroll view and registers a PageListener on the bound
 * pager; the listener copies each scroll position and offset into the strip, which redraws its
 * indicator, scrolls the view to follow, then forwards every event to the optional outside
 * listener. Tab clicks go the other way, setting the pager's current item, which in turn fires the
 * page events. The tab layout and even distribution are read only while tabs are built, so they
 * must be set before setViewPager.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable strip of tabs bound to a ViewPager: one tab per page, titled with the page title, an
 * indicator under the selected tab that follows the swipe, and a tap on a tab opens its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final TabStrip tabStrip;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final PageListener pageListener = new PageListener(this);

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the strip to at least the view's width, so evenly weighted tabs
        // fill the row when they fit; the scroll bar is hidden.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        this.tabStrip = new TabStrip(context);
        addView(this.tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Tabs are inflated from layoutResId; the title goes into its text view textViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        this.tabViewLayoutId = layoutResId;
        this.tabViewTextViewId = textViewId;
    }

    /**
     * Colors of the indicator, used in turn for the tabs.
     */
    public void setSelectedIndicatorColors(int... colors) {
        // Colors are picked by selected position modulo their count: with two colors, tab 3 uses
        // the second.
        this.tabStrip.indicatorColors = colors;
        this.tabStrip.invalidate();
    }

    /**
     * With even distribution every tab gets the same share of the width.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Binds the strip to the pager and builds one tab per page of its adapter.
     */
    public void setViewPager(ViewPager pager) {
        // Old tabs go first so rebinding does not duplicate them, and the old pager loses the
        // listener so it stops moving this strip; a null pager leaves the strip empty.
        this.tabStrip.removeAllViews();
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this.pageListener);
        }
        this.viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this.pageListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = this.viewPager.getAdapter();
        // A pager without an adapter gets no tabs.
        if (adapter == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Inflating with the strip as parent but not attaching gives the tab LinearLayout
            // params, which the even-distribution cast below relies on.
            View tab = inflater.inflate(this.tabViewLayoutId, this.tabStrip, false);
            TextView title = (TextView) tab.findViewById(this.tabViewTextViewId);
            title.setText(adapter.getPageTitle(i));
            if (this.distributeEvenly) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                // Zero width with weight 1 lets the LinearLayout split its width equally among the
                // tabs.
                params.width = 0;
                params.weight = 1;
            }
            tab.setOnClickListener(new TabClickListener(this, i));
            this.tabStrip.addView(tab);
        }
        // Starts the indicator under the pager's current page rather than the first tab.
        this.tabStrip.selectedPosition = this.viewPager.getCurrentItem();
    }

    private void scrollToTab(int position, float offset) {
        View tab = this.tabStrip.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab's left edge, moved on by the swipe's share of its width, is at
            // the view's left: left 200, width 100, offset 0.5 scrolls to 250.
            scrollTo(tab.getLeft() + Math.round(offset * tab.getWidth()), 0);
        }
    }

    static class TabClickListener implements View.OnClickListener {
        final SlidingTabLayout layout;
        final int position;

        TabClickListener(SlidingTabLayout layout, int position) {
            this.layout = layout;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only moves the pager; the strip follows when the pager reports the page change.
            this.layout.viewPager.setCurrentItem(this.position);
        }
    }

    static class PageListener implements ViewPager.OnPageChangeListener {
        final SlidingTabLayout layout;

        PageListener(SlidingTabLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // position is the page on the left of the swipe and offset how far it has moved toward
            // the next one, from 0 up to below 1.
            this.layout.tabStrip.selectedPosition = position;
            this.layout.tabStrip.selectionOffset = offset;
            this.layout.tabStrip.invalidate();
            this.layout.scrollToTab(position, offset);
            if (this.layout.pageChangeListener != null) {
                this.layout.pageChangeListener.onPageScrolled(position, offset, offsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            this.layout.tabStrip.selectedPosition = position;
            // Offset is reset so the indicator sits fully under the newly selected tab.
            this.layout.tabStrip.selectionOffset = 0f;
            this.layout.tabStrip.invalidate();
            if (this.layout.pageChangeListener != null) {
                this.layout.pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (this.layout.pageChangeListener != null) {
                this.layout.pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * The row of tabs; draws the indicator under the selected tab, sliding toward the next one.
     */
    static class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private final int indicatorHeight;
        int[] indicatorColors = new int[]{0xFF33B5E5};
        int selectedPosition;
        float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw when it has no background unless this flag is cleared, and
            // the indicator is drawn there.
            setWillNotDraw(false);
            // 3 dp: at density 2 the indicator is 6 px tall.
            this.indicatorHeight = Math.round(3 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View selected = getChildAt(this.selectedPosition);
            // No tab at the selected position, as before any tabs exist, draws nothing.
            if (selected == null) {
                return;
            }
            int left = selected.getLeft();
            int right = selected.getRight();
            View next = getChildAt(this.selectedPosition + 1);
            if (this.selectionOffset > 0f && next != null) {
                // Edges blend linearly toward the next tab: left 0, right 100 and a next tab from
                // 100 to 220 at offset 0.25 give 25 to 130.
                left = Math.round(this.selectionOffset * next.getLeft() + (1f - this.selectionOffset) * left);
                right = Math.round(this.selectionOffset * next.getRight() + (1f - this.selectionOffset) * right);
            }
            this.paint.setColor(this.indicatorColors[this.selectedPosition % this.indicatorColors.length]);
            canvas.drawRect(left, getHeight() - this.indicatorHeight, right, getHeight(), this.paint);
        }
    }
}
