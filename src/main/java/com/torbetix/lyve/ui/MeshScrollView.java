package com.torbetix.lyve.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EdgeEffect;
import android.widget.OverScroller;

import com.torbetix.lyve.R;
import com.torbetix.lyve.util.ScreenUtils;

import java.util.Vector;

/**
 * Item views are painted by this view's onDraw, and dispatchDraw draws only the optional detail
 * view. Items are placed in rows of mNumColumns and shifted by mScrollY, which runs from 0 down to
 * min(getHeight() - getScrollHeight(), 0).
 */
public class MeshScrollView extends ViewGroup {

    private final int mDetailViewId;

    /**
     * A <code>Vector</code> that holds the references to all the <code>MeshItemView</code> views held
     * by this instance.
     */
    private Vector mViews = new Vector(1);

    /**
     * The adapter currently supplying the <code>MeshItemView</code> views for this instance.
     */
    private MeshAdapter mAdapter;

    /**
     * The number of columns configured for this instance.
     */
    private int mNumColumns;

    /**
     * The sum of the heights of all items in the grid.
     */
    private int mHeightOfAllItems = -1;

    /**
     * A {@link OnScrollListener} instance.
     */
    private OnScrollListener mOnScrollListener;

    /**
     * A {@link OnClickItemListener} instance.
     */
    private OnClickItemListener mOnClickItemListener;

    /**
     * A {@link OnClickItemListener} instance.
     */
    private OnClickItemListener mOnDoubleClickItemListener;

    private View mDetailView;
    private Rect mDetailRect = new Rect();

    private String mLayoutName;

    private boolean mIsLayoutDirty;

    private GestureDetector mGestureDetector;

    OverScroller mScroller;

    private boolean mEdgeEffectTopActive;
    private boolean mEdgeEffectBottomActive;
    private EdgeEffect mEdgeEffectTop;
    private EdgeEffect mEdgeEffectBottom;

    /**
     * Content offset in px. It is kept apart from View#getScrollY() and stays within
     * [min(getHeight() - getScrollHeight(), 0), 0] when set through setScrollPosition. Example: a
     * view 1000 tall with 2500 of items allows -1500..0.
     */
    private int mScrollY;
    private int mScrollerStartY;

    private MeshItemView mExpandingView;

    /**
     * Constructor.
     *
     * @param context the running context
     */
    public MeshScrollView(Context context) {
        this(context, null);
    }

    /**
     * Constructor.
     *
     * @param context the running context
     * @param attrs   attributes from a an inflated XML layout file
     */
    public MeshScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Constructor.
     *
     * @param context  the running context
     * @param attrs    attributes from an inflated XML layout file
     * @param defStyle the default style attribute
     */
    public MeshScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A ViewGroup skips onDraw by default, and the items are painted there, so drawing has to
        // be switched on.
        setWillNotDraw(false);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MeshScrollView, defStyle, 0);

        // attribute indices: 0 = layout name, 1 = number of columns, 2 = detail view id
        mLayoutName = a.getString(0);
        // Columns must be at least 1, because the column-width division and the row-wrapping
        // modulo throw ArithmeticException on 0.
        mNumColumns = a.getInteger(1, 1);
        mDetailViewId = a.getResourceId(2, 0);

        a.recycle();

        setNumColumns(mNumColumns);

        mIsLayoutDirty = true;

        mGestureDetector = new GestureDetector(context, mGestureListener);

        mEdgeEffectTop = new EdgeEffect(context);
        mEdgeEffectBottom = new EdgeEffect(context);

        mScroller = new OverScroller(context);
    }

    /**
     * Draw the visible detail view, clipped to the detail rectangle.
     *
     * @param canvas the current rendering canvas
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // This replaces the default child drawing. Only the detail view is drawn, and only while
        // it is visible and its rect is non-empty. The clip keeps it inside the band below the
        // expanded item.
        long drawingTime = getDrawingTime();

        View detailView = mDetailView;

        if (detailView != null && detailView.getVisibility() == VISIBLE && !mDetailRect.isEmpty()) {
            canvas.save();
            canvas.clipRect(mDetailRect);
            drawChild(canvas, detailView, drawingTime);
            canvas.restore();
        }
    }

    /**
     * If the {@link #resetLayout()} method is called, this method will actually layout all the
     * {@link com.torbetix.lyve.ui.MeshItemView} items on the view. Normally called from the
     * {@link #onDraw(android.graphics.Canvas)} method.
     */
    protected void layoutItems() {
        int len = mViews.size();
        // Integer width per column: 1080 px over 3 columns gives 360 each, and any remainder
        // pixels go unused.
        int viewWidth = (getWidth()) / mNumColumns;
        int paddingTop = 0;

        if (len > 1) {
            paddingTop = 100;

            if (ScreenUtils.isXHighOrBetterDisplay()) {
                paddingTop = 366;
            }

            for (int i = 0; i < len; i++) {
                MeshItemView dial = (MeshItemView) mViews.elementAt(i);
                dial.layout(viewWidth, paddingTop);
            }
        } else if (len == 1) {
            // only one. just make it big!
            MeshItemView dial = (MeshItemView) mViews.elementAt(0);
            int px;
            // Both branches use the screen height and differ only in the factor. A 1920 px
            // portrait height gives 1536; a 1080 px landscape height gives 648.
            if (ScreenUtils.getHeightInPixels() > ScreenUtils.getWidthInPixels()) {
                // portrait
                px = ScreenUtils.getHeightInPixels();
                paddingTop = (int) (px * 0.8F);
            } else {
                // landscape
                px = ScreenUtils.getHeightInPixels();
                paddingTop = (int) (px * 0.6F);
            }
            dial.layout(viewWidth, paddingTop);
        }

        // Clear the flag before setScrollPosition. That call reaches getHeightOfAllItems, which
        // would run layoutItems again while the flag is still set. The call then re-clamps the
        // offset to the new content height.
        mIsLayoutDirty = false;

        setScrollPosition(mScrollY);
    }

    /**
     * Return whether this scroll view needs to relayout its child views.
     *
     * @return true if a re-layout is needed.
     */
    protected boolean needsLayout() {
        return mIsLayoutDirty;
    }

    /**
     * Initiate a layout.
     */
    public void resetLayout() {
        // -1 marks the cached total height as stale. The next draw re-lays the items and
        // recomputes the height.
        mHeightOfAllItems = -1;

        mIsLayoutDirty = true;

        invalidate();
    }

    private void drawEdgeEffects(Canvas canvas) {
        boolean needsInvalidate = false;
        if (!mEdgeEffectTop.isFinished()) {
            final int restoreCount = canvas.save();
            canvas.translate(0, 0);
            mEdgeEffectTop.setSize(getWidth(), getHeight());
            if (mEdgeEffectTop.draw(canvas)) {
                needsInvalidate = true;
            }
            canvas.restoreToCount(restoreCount);
        }
        if (!mEdgeEffectBottom.isFinished()) {
            final int restoreCount = canvas.save();
            // Moves the effect's origin to the bottom-right corner and turns it 180°, so the
            // bottom glow grows upward from the lower edge. A point (px, py) lands at (width - px,
            // height - py).
            canvas.translate(-getWidth(), getHeight());
            canvas.rotate(180, getWidth(), 0);
            mEdgeEffectBottom.setSize(getWidth(), getHeight());
            if (mEdgeEffectBottom.draw(canvas)) {
                needsInvalidate = true;
            }
            canvas.restoreToCount(restoreCount);
        }
        // Keep redrawing while either glow is still animating.
        if (needsInvalidate) {
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (needsLayout()) {
            layoutItems();
        }

        int top = mScrollY;

        Rect childRect = new Rect();

        int heightOfAllItems = getHeightOfAllItems();
        int heightOfView = getHeight();
        // Content shorter than the view is centred: a view of 1000 with 600 of items shifts top by
        // 500 - 300 = 200. updateDetailRect and findTappedView repeat this offset and walk, so all
        // three must stay in step.
        if (heightOfAllItems < heightOfView) {
            top += (heightOfView / 2 - heightOfAllItems / 2);
        }

        int x = 0;
        int y = top;
        int numViews = mViews.size();
        int maxHeightInRow = 0;
        for (int i = 0; i < numViews; i += 1) {
            MeshItemView view = (MeshItemView) mViews.elementAt(i);

            canvas.save();
            canvas.translate(x, y);

            // calculate the rectangle in which to display the item
            childRect.set(x, y, x + view.getWidth(), y + view.getHeight());
            view.draw(canvas, x, y);

            if (childRect.height() > maxHeightInRow) {
                maxHeightInRow = childRect.height();
            }

            // After every mNumColumns-th item the row ends: y advances by the tallest item in that
            // row and x returns to 0.
            if ((i + 1) % mNumColumns == 0) {
                // start a new line
                y += maxHeightInRow;
                x = 0;
                maxHeightInRow = 0;
            } else {
                // continue this line
                x += childRect.width();
            }

            canvas.restore();

            // Drawn after the restore, in untranslated view coordinates. childRect still holds
            // this item's rect, so the band spans the full width from below the item's own part
            // (getItemHeight) to the bottom of its full height.
            if (view.getDetailHeight() > 0) {
                // draw the detail
                childRect.set(0, childRect.top + view.getItemHeight(), getWidth(), childRect.bottom);
                view.onDrawDetail(canvas, childRect);
            }
        }

        // Edge glows are drawn last so they overlay the items.
        drawEdgeEffects(canvas);
    }

    /**
     * Collapse all items when the configuration changes.
     */
    protected void onConfigurationChanged() {
        // This method takes no Configuration, so it does not override the framework callback and
        // runs only when called directly.
        collapseAll();
    }

    /**
     * Return the calculated height of all <code>MeshItemView</code> items (assuming no item is
     * expanded).
     *
     * @return the height of all <code>MeshItemView</code> combined.
     */
    protected int getHeightOfAllItems() {
        // lazy init
        if (needsLayout()) {
            layoutItems();
        }

        // Cached value; resetLayout and addMeshItem reset it to -1.
        if (mHeightOfAllItems >= 0) {
            return mHeightOfAllItems;
        }

        int numViews = mViews.size();
        int maxHeightInRow = 0;
        int heightOfAllItems = 0;
        for (int i = 0; i < numViews; i++) {
            MeshItemView view = (MeshItemView) mViews.elementAt(i);

            if (view.getHeight() > maxHeightInRow) {
                maxHeightInRow = view.getHeight();
            }

            // A row is added at the last index of each row, or at the last item, using the tallest
            // height in that row. With uniform heights h this gives ceil(n / columns) * h: 5
            // items, 2 columns and 300 px give 900.
            if ((i + 1) % mNumColumns == 0 || i == numViews - 1) {
                // start a new line
                heightOfAllItems += maxHeightInRow;
                maxHeightInRow = 0;
            }
        }

        mHeightOfAllItems = heightOfAllItems;

        return heightOfAllItems;
    }

    /**
     * Return the max height available for the display of a detail view. This is the measured height
     * of the detail view, capped at 80% of the overall height, but no less than 16% of the screen
     * height in portrait or of the screen width in landscape.
     *
     * @return the max height in px available for the display of detail.
     */
    public int getDetailMaxHeight() {

        // 16% of the screen height in portrait, or of the width in landscape: a 1920 px portrait
        // height gives 307.
        int minimumDetailHeight =
                (int) ((ScreenUtils.isPortrait() ? ScreenUtils.getHeightInPixels() : ScreenUtils.getWidthInPixels()) * 0.16F);

        // Example: with the view 1600 tall and the detail measuring 1500, min(1500, 1280) = 1280,
        // then max(1280, 307) = 1280. The result is 0 without a detail view.
        return (mDetailView != null) ? Math
                .max(Math.min(mDetailView.getMeasuredHeight(), (int) (getMeasuredHeight() * 0.8F)),
                        minimumDetailHeight) : 0;
    }

    /**
     * Repeats onDraw's walk and stops at the first item that has a detail. If none has one, the
     * rect is left as the last item's rect; with no items it is empty, which dispatchDraw skips.
     */
    private void updateDetailRect() {
        int top = mScrollY;

        Rect childRect = new Rect();

        int heightOfAllItems = getHeightOfAllItems();
        int heightOfView = getHeight();
        if (heightOfAllItems < heightOfView) {
            top += (heightOfView / 2 - heightOfAllItems / 2);
        }
        int y = top;
        int numViews = mViews.size();
        int maxHeightInRow = 0;
        int x = 0;
        for (int i = 0; i < numViews; i += 1) {
            MeshItemView view = (MeshItemView) mViews.elementAt(i);

            // calculate the rectangle in which to display the item
            childRect.set(x, y, x + view.getWidth(), y + view.getHeight());

            if (childRect.height() > maxHeightInRow) {
                maxHeightInRow = childRect.height();
            }

            if ((i + 1) % mNumColumns == 0) {
                // start a new line
                y += maxHeightInRow;
                x = 0;
                maxHeightInRow = 0;
            } else {
                // continue this line
                x += childRect.width();
            }

            if (view.getDetailHeight() > 0) {
                // the detail sits below the expanded item
                childRect
                        .set(0, childRect.top + view.getItemHeight(), getWidth(), childRect.bottom);
                break;
            }
        }
        mDetailRect.set(childRect);
    }

    /**
     * Returns the height of the scrollable area.
     *
     * @return the height of the scrollable area.
     */
    public int getScrollHeight() {
        return getHeightOfAllItems();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener's onDown always returns true, so the detector keeps receiving the rest of
        // each gesture.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * Scroll by the passed distance.
     *
     * @param yDelta by how much to scroll.
     */
    protected void scroll(float yDelta) {
        int overscroll = getHeight();
        int duration = getScrollHeight();
        int min = Math.min(overscroll - duration, 0);

        // distanceY is positive when the finger moves up, so the offset decreases and the content
        // moves up.
        int newY = mScrollY + -(int) yDelta;

        ViewParent parent = getParent();
        if (parent != null) {
            // Stops scrolling ancestors from taking over the gesture.
            parent.requestDisallowInterceptTouchEvent(true);
        }

        // setScrollPosition clamps, but the unclamped newY is still used below to size the edge
        // pull.
        setScrollPosition(newY);

        if (newY > 0) {
            // Pull past the top, as a fraction of the view height: 100 over 1000 gives 0.1.
            mEdgeEffectTop.onPull((float) newY / overscroll);
            mEdgeEffectTopActive = true;
        }
        if (newY < min) {
            // Pull past the bottom, as a fraction of the view height. With a view of 1000 and
            // items of 2500, min is -1500, so newY -1600 gives 100 / 1000 = 0.1.
            mEdgeEffectBottom.onPull((float) (min - newY) / overscroll);
            mEdgeEffectBottomActive = true;
        }
    }

    /**
     * Callback invoked on single taps.
     */
    public boolean onSingleTap(MotionEvent event) {
        // Without a click listener the tap is not consumed, and items get neither onClick nor the
        // collapse.
        if (mOnClickItemListener == null) {
            return false;
        }

        // Adds the View's own scroll; findTappedView applies mScrollY itself.
        MeshItemView meshItem =
                findTappedView((int) (event.getX() + getScrollX()), (int) (event.getY() + getScrollY()));

        if (meshItem != null) {
            mOnClickItemListener.onClickItem(meshItem, indexOfChild(meshItem), event);
        }

        // Also runs when no item was hit; onClickItem ignores null.
        onClickItem(meshItem, event);

        return true;
    }


    /**
     * Callback invoked on double taps.
     *
     * @param e a <code>MotionEvent</code> instance.
     * @return true if the event has been handled.
     */
    public boolean handleDoubleTap(MotionEvent e) {
        if (mOnDoubleClickItemListener != null) {
            // double taps are only handled if a double click listener is set.
            MeshItemView meshItem = findTappedView((int) (e.getX() + getScrollX()),
                    (int) (e.getY() + getScrollY()));
            if (meshItem != null) {
                mOnDoubleClickItemListener.onClickItem(meshItem, indexOfChild(meshItem), e);
            }

            // The double tap is consumed even when no item lies under it.
            return true;
        }

        return false;
    }

    /**
     * Internal helper method to retrieve the mesh item at a given view location.
     *
     * @param x the x coordinate in the view.
     * @param y the y coordinate in the view.
     * @return the <code>MeshItemView</code> view that was tapped, or <code>null</code> if none was.
     */
    protected MeshItemView findTappedView(int x, int y) {
        if (needsLayout()) {
            layoutItems();
        }

        int top = mScrollY;

        Rect childRect = new Rect();

        int heightOfAllItems = getHeightOfAllItems();
        int heightOfView = getHeight();
        if (heightOfAllItems < heightOfView) {
            top += (heightOfView / 2 - heightOfAllItems / 2);
        }

        int itemX = 0;
        int itemY = top;
        int numViews = mViews.size();
        int itemWidth;
        int maxHeightInRow = 0;
        for (int i = 0; i < numViews; i++) {
            MeshItemView currentItem = (MeshItemView) mViews.elementAt(i);

            // calculate the rectangle in which to display the item
            childRect.set(itemX, itemY, itemX + currentItem.getWidth(),
                    itemY + currentItem.getHeight());

            if (childRect.height() > maxHeightInRow) {
                maxHeightInRow = childRect.height();
            }

            // The first hit wins. Taps in the centring margin or past the last item return null.
            if (childRect.contains(x, y)) {
                return currentItem;
            }

            if ((i + 1) % mNumColumns == 0) {
                // start a new line
                itemY += maxHeightInRow;
                itemX = 0;
                maxHeightInRow = 0;
            } else {
                // continue this line
                itemWidth = childRect.width();
                itemX += itemWidth;
            }
        }

        return null;
    }

    /**
     * Callback invoked on the {@link com.torbetix.lyve.ui.MeshItemView} specified.
     *
     * @param meshItem the mesh that was clicked by the user.
     * @param e        the motion event.
     */
    protected void onClickItem(MeshItemView meshItem, MotionEvent e) {
        if (meshItem != null) {
            // Others are collapsed before the tapped item handles the click, so an item that
            // expands in onClick is not collapsed right after. Tapping an already expanded item
            // collapses nothing.
            if (!meshItem.isExpanded()) {
                // we want to collapse any open dial.
                collapseAll();
            }

            if (meshItem.isClickable()) {
                meshItem.onClick();
            }
        }
    }

    /**
     * Add a new mesh item into the view.
     *
     * @param item a <code>MeshItemView</code> instance to display in the mesh.
     */
    public void addMeshItem(MeshItemView item) {
        // Drops the cached total height; the layout-dirty flag is left as it is.
        mHeightOfAllItems = -1;

        mViews.add(item);

        item.addToView(MeshScrollView.this);
    }

    /**
     * Remember the item whose detail is being expanded.
     */
    public void onExpandDetail(MeshItemView expandingView) {
        // onDetailSizeChanged and refreshInPlace pass this item to the adapter, so set it before
        // the detail height becomes non-zero.
        mExpandingView = expandingView;
    }

    /**
     * Forget the item whose detail was expanded.
     */
    public void onCollapseDetail() {
        mExpandingView = null;
    }

    /**
     * Set the number of columns to show in this instance.
     *
     * @param numColumns the number of columns to show.
     */
    public void setNumColumns(int numColumns) {
        // Item widths are computed in layoutItems, so call resetLayout after a change. The value
        // must be at least 1.
        mNumColumns = numColumns;
    }

    @Override
    protected void onFinishInflate() {
        if (mDetailViewId != 0) {
            // The id must resolve within this view's hierarchy. The detail view starts GONE until
            // a non-zero detail height is reported.
            mDetailView = findViewById(mDetailViewId);
            if (mDetailView == null) {
                throw new IllegalArgumentException(
                        "The mesh_detail_view attribute must refer to an existing child.");
            }
            mDetailView.setVisibility(GONE);
        } else {
            Log.d("MeshScrollView", "onFinishInflate: mDetailViewId = 0 :(");
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mDetailView != null) {
            // The detail view is laid out at the origin at its measured size. Its vertical place
            // is set with setY, so scrolling moves it without another layout pass.
            mDetailView.layout(0, 0, mDetailView.getMeasuredWidth(), mDetailView.getMeasuredHeight());
            if (mDetailView.getVisibility() == VISIBLE) {
                updateDetailRect();
                mDetailView.setY(mDetailRect.top);
            }
        }

        // Every layout pass marks the items dirty, and they are re-laid on the next draw.
        resetLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        // Sizes are taken straight from the specs, so an UNSPECIFIED height, as a vertical
        // ScrollView parent gives, is rejected.
        if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("MeshScrollView cannot have UNSPECIFIED dimensions");
        }

        if (mDetailView != null) {
            measureChild(mDetailView, widthMeasureSpec, heightMeasureSpec);
        }

        // Spec sizes are used as they are, so AT_MOST behaves like EXACTLY.
        setMeasuredDimension(width, height);
    }

    public void onDetailSizeChanged(Rect detailRect) {
        updateDetailRect();
        // The top comes from the current layout and offset; the bottom comes from the reported
        // height.
        mDetailRect.bottom = mDetailRect.top + detailRect.height();
        // Requires mDetailView and mAdapter to be set. The detail is shown at the first non-zero
        // height and filled by the adapter within getDetailMaxHeight, and hidden again at zero.
        if (mDetailView.getVisibility() != VISIBLE) {
            if (detailRect.height() != 0) {
                mDetailView.setVisibility(VISIBLE);
                int maxHeight = getDetailMaxHeight();
                mAdapter.updateDetailView(mExpandingView, mDetailView, new Rect(0, 0, getWidth(), maxHeight));
            }
        } else if (detailRect.height() == 0) {
            mDetailView.setVisibility(GONE);
            invalidate();
        }
    }

    /**
     * Return the number of items supplied by the adapter.
     *
     * @return the number of items, or 0 if no adapter is set.
     */
    public int getCount() {
        // The adapter's count can differ from the items held until refresh runs.
        return (mAdapter != null) ? mAdapter.getCount() : 0;
    }

    /**
     * Returns the view at the given <code>index</code> from the list of children.
     *
     * @param index the index of the view to retrieve
     * @return return the {@link com.torbetix.lyve.ui.MeshItemView} instance.
     * @throws ArrayIndexOutOfBoundsException if the index is out of range
     */
    public MeshItemView getItemViewAt(int index) {
        return (MeshItemView) mViews.elementAt(index);
    }

    /**
     * Returns the view at the given <code>index</code> from the list of children.
     *
     * @param index the index of the view to retrieve
     * @return return the {@link com.torbetix.lyve.ui.MeshItemView} instance.
     * @throws ArrayIndexOutOfBoundsException if the index is out of range
     */

    public MeshItemView getDialAt(int index) {
        return (MeshItemView) mViews.elementAt(index);
    }

    /**
     * Returns the index of a <code>MeshItemView</code> instance.
     *
     * @param item the <code>MeshItemView</code> for which to get an index.
     * @return the index in the list of children
     */
    public int indexOfChild(MeshItemView item) {
        // Index in the item list; -1 when absent.
        return mViews.indexOf(item);
    }

    /**
     * Collapse all expanded items.
     */
    public void collapseAll() {
        int numViews = mViews.size();
        for (int i = 0; i < numViews; i++) {
            MeshItemView view = (MeshItemView) mViews.elementAt(i);
            if (view.isExpanded()) {
                view.collapse();
            }
        }
    }

    /**
     * Clear out the list of items in view, reset the scroll position and request a new layout.
     */
    public void clear() {
        mViews.clear();

        mScrollY = 0;
        mScrollerStartY = 0;

        resetLayout();
        // resetLayout only invalidates; requestLayout also reruns onLayout, which places the
        // detail view.
        requestLayout();
    }

    /**
     * Set the adapter for this <code>MeshScrollView</code> instance.
     *
     * @param adapter the <code>MeshAdapter</code> instance that creates the views.
     */
    public void setAdapter(MeshAdapter adapter) {
        mAdapter = adapter;
        // The adapter must be non-null, because refresh calls it without a check.
        refresh();
    }

    /**
     * Return the name of the layout currently used by this <code>MeshScrollView</code>
     *
     * @return the name of the layout currently used by this <code>MeshScrollView</code>.
     */
    public String getLayoutName() {
        return mLayoutName;
    }

    /**
     * Return the currently configured number of columns in this <code>MeshScrollView</code>
     * instance.
     *
     * @return the currently configured number of columns.
     */
    public int getNumColumns() {
        return mNumColumns;
    }

    /**
     * Clear the view and re-add all children from the adapter.
     */
    public void refresh() {
        // Collapse while the items are still held, so expanded ones get collapse() before they are
        // dropped.
        collapseAll();

        clear();

        int count = mAdapter.getCount();

        for (int i = 0; i < count; i++) {
            // Passing null asks the adapter for a new view.
            addMeshItem(mAdapter.getView(i, null));
        }

        invalidate();
    }

    /**
     * Iterate the existing views and update them with the content from the adapter. No view will be
     * removed.
     */
    public void refreshInPlace() {
        int len = mViews.size();
        for (int i = 0; i < len; i++) {
            MeshItemView view = (MeshItemView) mViews.elementAt(i);
            // The return value is ignored, so the adapter must update the passed view in place.
            mAdapter.getView(i, view);

            if (mDetailView != null && mDetailView.getVisibility() == VISIBLE) {
                int maxHeight = getDetailMaxHeight();
                mAdapter.updateDetailView(mExpandingView, mDetailView, new Rect(0, 0, getWidth(), maxHeight));
            }
        }

        invalidate();
    }

    public boolean anyExpanded() {
        int len = mViews.size();
        for (int i = 0; i < len; i++) {
            MeshItemView view = (MeshItemView) mViews.elementAt(i);
            if (view.isExpanded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set the {@link OnClickItemListener} instance.
     *
     * @param onClickItemListener a {@link OnClickItemListener} implementation or
     *                            <code>null</code> to disable item click support.
     */
    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        mOnClickItemListener = onClickItemListener;
    }

    /**
     * Set the {@link OnClickItemListener} instance used for double clicks.
     *
     * @param onDoubleClickItemListener a <code>OnClickItemListener</code> implementation or
     *                                  <code>null</code> to disable item double click support.
     */
    public void setOnDoubleClickItemListener(OnClickItemListener onDoubleClickItemListener) {
        mOnDoubleClickItemListener = onDoubleClickItemListener;
    }

    /**
     * Return whether this <code>MeshScrollView</code> instance is scrollable, i.e. whether the total
     * height of the items is more than the displayable height.
     *
     * @return <code>true</code> if the items are not fully visible at once.
     */
    public boolean isScrollable() {
        return getHeightOfAllItems() > getHeight();
    }

    /**
     * Sets the listener to be notified of scroll changes. Pass {@code null} to clear the listener.
     *
     * @param listener the scroll change listener, or {@code null} to clear it
     */
    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }

        if (mDetailView != null && mDetailView.getVisibility() == VISIBLE) {
            updateDetailRect();
            mDetailView.setY(mDetailRect.top);
        }
    }

    final void fling(int velocityY) {
        releaseEdgeEffects();
        int overscroll = getHeight();
        int duration = getScrollHeight();

        mScrollerStartY = mScrollY;

        int top = mScrollerStartY;

        // Stops a running fling so the new one starts from the current offset. The bounds match
        // setScrollPosition, with overshoot up to half the view height; postInvalidate drives
        // computeScroll.
        mScroller.forceFinished(true);
        mScroller.fling(0, top, 0, velocityY, 0, 0, Math.min(overscroll - duration, 0), 0, 0, overscroll / 2);

        postInvalidate();
    }

    final void releaseEdgeEffects() {
        mEdgeEffectTopActive = mEdgeEffectBottomActive = false;
        mEdgeEffectTop.onRelease();
        mEdgeEffectBottom.onRelease();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            // setScrollPosition clamps, so fling positions in the overshoot range are pinned to
            // the edge.
            setScrollPosition(mScroller.getCurrY());
        }
    }

    private void setScrollPosition(int scrollY) {
        int oldScrollY = mScrollY;
        // Clamp: with a view of 1000 and items of 2500, -1800 becomes -1500 and 40 becomes 0.
        // Content no taller than the view pins the offset to 0.
        mScrollY = Math.max(Math.min(scrollY, 0), Math.min(getHeight() - getScrollHeight(), 0));
        if (oldScrollY != mScrollY) {
            // The View's own scroll is not used, so the scroll callback is raised here with x = 0.
            // Listeners see t ≤ 0.
            onScrollChanged(0, mScrollY, 0, oldScrollY);
            invalidate();
        }
    }

    public void smoothScrollTo(int scrollY) {
        // Jumps at once, clamped, with no animation.
        setScrollPosition(scrollY);
    }


    /**
     * <code>GestureListener</code> encapsulates most of the gestures that a mesh respond to.
     */
    private final GestureDetector.SimpleOnGestureListener mGestureListener =
            new GestureDetector.SimpleOnGestureListener() {


                @Override
                public boolean onDown(MotionEvent e) {
                    // A new touch stops any fling and releases both glows. Returning true lets the
                    // detector see the later events.
                    releaseEdgeEffects();
                    mScroller.forceFinished(true);
                    postInvalidate();
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                        float distanceY) {
                    scroll(distanceY);
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    fling((int)velocityY);
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return MeshScrollView.this.onSingleTap(e);
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return MeshScrollView.this.handleDoubleTap(e);
                }

            };

    /**
     * <code>OnClickItemListener</code> defines a callback that will be invoked when a
     * <code>MeshItemView</code> has been clicked.
     */
    public interface OnClickItemListener {

        /**
         * Invoke as part of a notification that a item was clicked.
         * @param view The view that was clicked.
         * @param index the index of the view that was clicked in the mesh's list of children.
         * @param event the motion event that was generated.
         */
        void onClickItem(MeshItemView view, int index, MotionEvent event);
    }

    /**
     * Interface definition for a callback to be invoked when the scroll position in a view has been
     * scrolled.
     */
    public interface OnScrollListener {

        /**
         * Callback method to be invoked when the scroll position of a view has changed.
         *
         * @param meshScrollView the view whose scroll position has changed.
         * @param l     Current horizontal scroll origin.
         * @param t     Current vertical scroll origin.
         * @param oldl  Previous horizontal scroll origin.
         * @param oldt  Previous vertical scroll origin.
         */
        void onScrollChanged(MeshScrollView meshScrollView, int l, int t, int oldl, int oldt);
    }
}
