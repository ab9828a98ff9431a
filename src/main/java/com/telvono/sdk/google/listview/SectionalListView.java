package com.telvono.sdk.google.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list of titled sections whose current section title stays pinned at the top while the rows
 * scroll under it. The adapter fills the pinned header for the first visible row.
 */
public class SectionalListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Implemented by adapters of a SectionalListView: shows in the header the title of the section
     * that holds the row at the given position.
     */
    public interface PinnedHeaderAdapter {
        void configurePinnedHeader(View header, int position);
    }

    private View pinnedHeaderView;

    public SectionalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setPinnedHeaderView(View view) {
        pinnedHeaderView = view;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeaderView != null) {
            measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (pinnedHeaderView != null) {
            pinnedHeaderView.layout(0, 0, pinnedHeaderView.getMeasuredWidth(), pinnedHeaderView.getMeasuredHeight());
            configureHeader(getFirstVisiblePosition());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHeaderView != null && getCount() > 0) {
            drawChild(canvas, pinnedHeaderView, getDrawingTime());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        configureHeader(firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private void configureHeader(int position) {
        ListAdapter adapter = getAdapter();
        if (pinnedHeaderView != null && adapter instanceof PinnedHeaderAdapter && position < adapter.getCount()) {
            ((PinnedHeaderAdapter) adapter).configurePinnedHeader(pinnedHeaderView, position);
        }
    }
}
