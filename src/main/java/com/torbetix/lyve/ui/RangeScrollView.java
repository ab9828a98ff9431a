package com.torbetix.lyve.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.OverScroller;

/**
 * Generic scrollable, zoomable 1D scroll view with ranges and cells.
 */
public class RangeScrollView extends View {
    private static final float PAN_VELOCITY_FACTOR = 2f;
    private static final float ZOOM_AMOUNT = 0.75f;

    /**
     * Content is a normalised axis from 0 to 1; viewport ranges are fractions of it.
     */
    protected static final float AXIS_X_MIN = 0f;
    protected static final float AXIS_X_MAX = 1f;

    /**
     * The current viewport. This range represents the currently visible scroll area.
     */
    protected Range mCurrentViewport = new Range(0, 1f/3f);

    /**
     * The current destination rectangle (in pixel coordinates) into which the currently viewable
     * cells should be drawn.
     */
    protected Rect mContentRect = new Rect();

    /**
     * True if the cells need to be laid out again before the next draw.
     */
    private boolean mNeedsLayout = true;

    /**
     * Scale gesture detector.
     */
    private ScaleGestureDetector mScaleGestureDetector;

    private int mMinCellWidth;
    private int mMaxCellWidth;

    /**
     * The scale listener, used for handling multi-finger scale gestures.
     */
    protected final ScaleGestureDetector.OnScaleGestureListener mScaleGestureListener
            = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        private float lastSpan;
        private PointF viewportFocus = new PointF();

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // Spreading fingers from 100 to 200 px gives lastSpan / span = 0.5, halving the
            // viewport width (zoom in).
            float span = scaleGestureDetector.getCurrentSpan();
            float focusX = scaleGestureDetector.getFocusX();
            float focusY = scaleGestureDetector.getFocusY();
            // Hit test our focal point to get our focal point in viewport coordinates.
            hitTest(focusX, focusY, viewportFocus);

            // Scale the viewport around our focal point.
            float viewportWidth = scale(lastSpan / span, viewportFocus.x, focusX);
            onViewportSizeChanged(scaleGestureDetector, viewportWidth);
            postInvalidate();
            // Updated after every step, so each onScale applies only the ratio since the previous
            // event.
            lastSpan = span;
            invalidateLayout();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            lastSpan = scaleGestureDetector.getCurrentSpan();
            RangeScrollView.this.onScaleBegin(scaleGestureDetector);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
            RangeScrollView.this.onScaleEnd(scaleGestureDetector, viewportFocus);
        }
    };

    protected void onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
    }

    protected void onViewportSizeChanged(ScaleGestureDetector scaleGestureDetector, float viewportWidth) {

    }

    protected void onScaleEnd(ScaleGestureDetector scaleGestureDetector, PointF viewportFocus) {

    }

    /**
     * Gesture detectors for various touch events.
     */
    private GestureDetector mGestureDetector;

    /**
     * Scroller for panning through the viewport.
     */
    OverScroller mScroller;

    /**
     * Zoomer for zooming in and out on the viewport.
     */
    Zoomer mZoomer;

    PointF mZoomFocalPoint = new PointF();

    private Point mSurfaceSizeBuffer = new Point();

    /**
     * Edge effect / overscroll tracking objects.
     */
    private EdgeEffect mEdgeEffectLeft;
    private EdgeEffect mEdgeEffectRight;

    private boolean mEdgeEffectLeftActive;
    private boolean mEdgeEffectRightActive;

    Range mScrollerStartViewport = new Range();

    public RangeScrollView(Context context) {
        this(context, null, 0);
    }

    public RangeScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScaleGestureDetector = new ScaleGestureDetector(context, mScaleGestureListener);
        mGestureDetector = new GestureDetector(context, mGestureListener);

        mScroller = new OverScroller(context);
        mZoomer = new Zoomer(context);

        mEdgeEffectLeft = new EdgeEffect(context);
        mEdgeEffectRight = new EdgeEffect(context);
    }

    /**
     * Computes the current scrollable surface size, in pixels. If the entire range is visible,
     * this is simply the width of {@link #mContentRect}. If the view is zoomed in 200%, the
     * width would be doubled. The height is always 0.
     */
    private void computeScrollSurfaceSize(Point out) {
        // Content 300 px with a viewport width of 1/3 gives a 900 px surface; the cast truncates.
        out.set(
                (int)(AXIS_X_MAX * mContentRect.width() / mCurrentViewport.width()),
                0);
    }

    /**
     * Draws the left and right overscroll effects, if applicable, in their current state.
     */
    private void drawEdgeEffectsUnclipped(Canvas canvas) {
        // The methods below rotate and translate the canvas as needed before drawing the glow,
        // since EdgeEffect always draws a top-glow at 0,0.

        boolean needsInvalidate = false;

        if (!mEdgeEffectLeft.isFinished()) {
            final int restoreCount = canvas.save();
            // EdgeEffect draws a top glow. Moving to the bottom-left and rotating -90 lays it
            // along the left edge, so width and height swap in setSize.
            canvas.translate(mContentRect.left, mContentRect.bottom);
            canvas.rotate(-90, 0, 0);
            mEdgeEffectLeft.setSize(mContentRect.height(), mContentRect.width());
            // True while the glow is still animating, so another frame is requested.
            if (mEdgeEffectLeft.draw(canvas)) {
                needsInvalidate = true;
            }
            canvas.restoreToCount(restoreCount);
        }

        if (!mEdgeEffectRight.isFinished()) {
            final int restoreCount = canvas.save();
            canvas.translate(mContentRect.right, mContentRect.top);
            canvas.rotate(90, 0, 0);
            mEdgeEffectRight.setSize(mContentRect.height(), mContentRect.width());
            if (mEdgeEffectRight.draw(canvas)) {
                needsInvalidate = true;
            }
            canvas.restoreToCount(restoreCount);
        }

        if (needsInvalidate) {
            postInvalidate();
        }
    }

    private float getDrawX(float x) {
        // Content left 0 and width 300 with viewport [0.2, 0.5] put 0.3 at 100 px.
        return mContentRect.left
                + mContentRect.width()
                * (x - mCurrentViewport.mMin)
                / mCurrentViewport.width();
    }

    protected void invalidateLayout() {
        mNeedsLayout = true;
        postInvalidate();
    }

    /**
     * Converts a point in pixel coordinates into viewport coordinates. Returns false if the
     * point lies outside the content area.
     */
    final boolean hitTest(float x, float y, PointF pt) {
        // Coordinates are truncated to int, and Rect.contains excludes the right and bottom edges.
        if (!mContentRect.contains((int) x, (int) y)) {
            return false;
        }

        pt.set(
                mCurrentViewport.mMin
                + mCurrentViewport.width()
                * (x - mContentRect.left)
                / mContentRect.width(),
                0
                         );
        return true;
    }

    final boolean onSingleTap(MotionEvent e) {
        double interval = getInterval();
        // 10 cells for the default interval of 0.1.
        int cells = (int) (AXIS_X_MAX / interval);
        double x = getDrawX(mCurrentViewport.mMin - (mCurrentViewport.mMin % (float) interval));
        // Floored to whole pixels, so later cells step from the first one rather than each going
        // through getDrawX. Content 300 px, interval 0.1 and viewport width 1/3 give 90 px.
        double cellWidth = Math.floor((mContentRect.width() * interval) / mCurrentViewport.width());
        Cell cell = new Cell();

        // Mirrors drawCells and layoutCells so taps resolve to the drawn cells. The start snaps
        // down to a multiple of interval: min 0.25 with interval 0.1 starts at cell 2, partly left
        // of the content rect.
        for (int i = (int)(mCurrentViewport.mMin / interval); i < cells && x < mContentRect.right; x += cellWidth, i++) {
            cell.index = i;
            cell.pos = (float) x;
            cell.size = (float) cellWidth;

            if (e.getX() >= x && e.getX() < (x + cellWidth)) {
                return onTapCell(cell, e);
            }
        }
        // The tap fell past the last cell or the right content edge.
        return false;
    }

    final void releaseEdgeEffects() {
        mEdgeEffectLeftActive = mEdgeEffectRightActive = false;
        mEdgeEffectLeft.onRelease();
        mEdgeEffectRight.onRelease();
    }

    /**
     * Gesture listener for taps, double taps, scrolls and flings.
     */
    private final GestureDetector.SimpleOnGestureListener mGestureListener
        = new GestureDetector.SimpleOnGestureListener() {
            private final float SCALE_DELTA = 200;
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return RangeScrollView.this.onSingleTap(e);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // The snapshot is taken before the fling is stopped, and both happen on every down
                // so a touch halts an ongoing fling.
                releaseEdgeEffects();
                mScrollerStartViewport.set(mCurrentViewport);
                mScroller.forceFinished(true);
                postInvalidate();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mZoomer.forceFinished(true);
                // computeScroll zooms from mScrollerStartViewport, which onDown already captured
                // for this gesture.
                if (hitTest(e.getX(), e.getY(), mZoomFocalPoint)) {
                    mZoomer.startZoom(ZOOM_AMOUNT);
                }
                postInvalidate();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Horizontal scrolls pan the viewport, vertical single-finger scrolls zoom it.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    scroll(distanceX);
                } else if (e1.getPointerCount() == 1) {
                    // The focal point comes from e1, the gesture's first down event, so the zoom
                    // stays anchored where the drag began rather than following the finger.
                    hitTest(e1.getX(), e1.getY(), mZoomFocalPoint);

                    // Limit up and down scroll to 200 pixels
                    float scroll = Math.min(Math.max(distanceY, -SCALE_DELTA), SCALE_DELTA);
                    // Positive distanceY (finger moving up) widens the viewport. distanceY 100
                    // gives 200/100 = 2 (twice as wide), -200 gives 200/400 = 0.5. A clamped 200
                    // gives an infinite factor, which scale() caps at getViewportWidthMax().
                    float factor = SCALE_DELTA / (SCALE_DELTA - scroll);
                    scale(factor, mZoomFocalPoint.x, e1.getX());
                    invalidateLayout();
                }

                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Scroller X is the viewport offset in pixels, which moves against finger
                // velocity.
                fling((int) -velocityX);
                return true;
            }
    };

    public void computeScroll() {
        super.computeScroll();

        boolean needsInvalidate = false;

        if (mScroller.computeScrollOffset()) {
            // The scroller isn't _yet_ finished, so we're flinging with the scroller. Compute
            // math using the viewport/spot pixel coordinates.
            computeScrollSurfaceSize(mSurfaceSizeBuffer);
            int currentX = mScroller.getCurrX();
            boolean canScrollX = (mCurrentViewport.mMin > AXIS_X_MIN
                    || mCurrentViewport.mMax < AXIS_X_MAX);

            // Each edge absorbs at most once per fling; the active flags are cleared only in
            // releaseEdgeEffects.
            if (canScrollX
                    && currentX < 0
                    && mEdgeEffectLeft.isFinished()
                    && !mEdgeEffectLeftActive) {
                mEdgeEffectLeft.onAbsorb((int) mScroller.getCurrVelocity());
                mEdgeEffectLeftActive = true;
                needsInvalidate = true;
            } else if (canScrollX
                    && currentX > (mSurfaceSizeBuffer.x - mContentRect.width())
                    && mEdgeEffectRight.isFinished()
                    && !mEdgeEffectRightActive) {
                needsInvalidate = true;
                mEdgeEffectRight.onAbsorb((int) mScroller.getCurrVelocity());
                mEdgeEffectRightActive = true;
            }

            // Keep our Viewport within bounds.
            float viewportX = AXIS_X_MIN + (AXIS_X_MAX - AXIS_X_MIN) * currentX / mSurfaceSizeBuffer.x;
            setViewportPosition(viewportX);
        }

        if (mZoomer.computeZoom()) {
            // Performs the zoom since a zoom is in progress (either programmatically or via
            // double-touch).
            float newWidth = (1f - mZoomer.getCurrZoom()) * mScrollerStartViewport.width();
            // The focal point keeps its relative position. Start [0.2, 0.5] with focus 0.35 gives
            // fraction 0.5; a new width of 0.075 gives [0.3125, 0.3875].
            float focusFraction = (mZoomFocalPoint.x - mScrollerStartViewport.mMin) / mScrollerStartViewport.width();
            // Double tap to zoom limits
            float widthMax = getViewportWidthMax();
            // Only the upper width limit applies here; getViewportWidthMin is not checked, unlike
            // in scale().
            newWidth = (newWidth > widthMax) ? widthMax : newWidth;
            mCurrentViewport.set(
                    mZoomFocalPoint.x - newWidth * focusFraction,
                    mZoomFocalPoint.x + (newWidth * (1f - focusFraction))
                                );
            constrainViewport();
            needsInvalidate = true;
        }

        if (needsInvalidate) {
            postInvalidate();
        }
    }

    protected void constrainViewport() {
        mCurrentViewport.mMin = Math.max(AXIS_X_MIN, mCurrentViewport.mMin);
        // nextUp keeps mMax strictly above mMin, so width() is never zero and the divisions by it
        // in getDrawX, hitTest, computeScrollSurfaceSize and the cell loops stay finite. Only the
        // lower bound of mMin is clamped here.
        mCurrentViewport.mMax = Math.max(Math.nextUp(mCurrentViewport.mMin), Math.min(AXIS_X_MAX, mCurrentViewport.mMax));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        preDraw(canvas);

        if (mNeedsLayout) {
            mNeedsLayout = false;

            // Check to see if the current viewport exceeds the max viewport (calculated from minimum cell dimensions)
            float widthMax = getViewportWidthMax();
            // getViewportWidthMax is NaN when content width and mMinCellWidth are both 0, and
            // infinite when only mMinCellWidth is 0; neither trims the viewport. Trimming keeps
            // mMax fixed and moves mMin right.
            if (!Float.isNaN(widthMax) && mCurrentViewport.width() > widthMax) {
                // Max has changed, update it
                mCurrentViewport.mMin = mCurrentViewport.mMax - widthMax;
            }

            layoutCells();
        }

        drawCells(canvas);
        postDraw(canvas);

        // Clipping keeps the glow inside the content rect.
        int clipRestoreCount = canvas.save();
        canvas.clipRect(mContentRect);
        drawEdgeEffectsUnclipped(canvas);
        canvas.restoreToCount(clipRestoreCount);
    }

    protected void drawCells(Canvas canvas) {
        double interval = getInterval();
        int cells = (int) (AXIS_X_MAX / interval);
        double x = getDrawX(mCurrentViewport.mMin - (mCurrentViewport.mMin % (float) interval));
        double cellWidth = Math.floor((mContentRect.width() * interval) / mCurrentViewport.width());

        Cell cell = new Cell();
        for (int i = (int)(mCurrentViewport.mMin / interval); i < cells && x < mContentRect.right; x += cellWidth, i++) {
            cell.index = i;
            cell.pos = (float) x;
            cell.size = (float) cellWidth;
            drawCell(canvas, cell);
        }
    }

    protected void drawCell(Canvas canvas, Cell cell) {
        // Stub for drawing code, called for every Cell
    }

    protected void preDraw(Canvas canvas) {
        // Stub for canvas manipulation before drawing everything.
    }

    protected void postDraw(Canvas canvas) {
        // Stub for canvas manipulation after the cells are drawn.
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mContentRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        constrainViewport();
        invalidateLayout();
    }

    protected void layoutCells() {
        double interval = getInterval();
        int cells = (int) (AXIS_X_MAX / interval);
        double x = getDrawX(mCurrentViewport.mMin - (mCurrentViewport.mMin % (float) interval));
        double cellWidth = Math.floor((mContentRect.width() * interval) / mCurrentViewport.width());

        Cell cell = new Cell();
        for (int i = (int)(mCurrentViewport.mMin / interval); i < cells && x < mContentRect.right; x += cellWidth, i++) {
            cell.index = i;
            cell.pos = (float) x;
            cell.size = (float) cellWidth;
            layoutCell(cell);
        }
    }

    protected void layoutCell(Cell cell) {
        // Stub for layout code, called for every visible Cell
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A consumed two-finger double tap hides the event from the other detectors. With two or
        // more pointers only the scale detector runs, so taps, scrolls and flings do not fire
        // during a pinch.
        boolean retVal = mTwoFingerDoubleTapDetector.onTouchEvent(event);

        if (!retVal) {
            if (event.getPointerCount() < 2) {
                retVal = mScaleGestureDetector.onTouchEvent(event);
                retVal = mGestureDetector.onTouchEvent(event) || retVal;
            } else {
                retVal = mScaleGestureDetector.onTouchEvent(event);
            }
        }

        return retVal || super.onTouchEvent(event);
    }

    /**
     * To set the cell width limits on screen (in pixels)
     * Note that individual cells may be scaled beyond these limits, this is just to define the boundaries from which zoom hints are generated
     */
    protected void setCellWidthLimits(int min, int max) {
        mMinCellWidth = min;
        mMaxCellWidth = max;
    }

    /**
     * The maximum width that the viewport can have. Convenience method to convert mMinCellWidth to viewport width.
     */

    protected float getViewportWidthMax() {
        // Content 300 px, interval 0.1 and a 30 px minimum cell give 300 * 0.1 / 30 = 1.0. Both
        // limits stay 0 until setCellWidthLimits is called, which makes this and
        // getViewportWidthMin infinite.
        return (float) ((float) mContentRect.width() * getInterval() / mMinCellWidth);
    }

    /**
     * The minimum width that the viewport can have. Convenience method to convert mMaxCellWidth to viewport width.
     */
    protected float getViewportWidthMin() {
        return (float) ((float) mContentRect.width() * getInterval() / mMaxCellWidth);
    }

    protected SimpleTwoFingerDoubleTapDetector mTwoFingerDoubleTapDetector = new SimpleTwoFingerDoubleTapDetector() {
        @Override
        public boolean onTwoFingerDoubleTap(PointF point) {
            mScrollerStartViewport.set(mCurrentViewport);
            mZoomer.forceFinished(true);
            if (hitTest(point.x, point.y, mZoomFocalPoint)) {
                // Shown through computeScroll's formula, -1.75 widens the viewport, limited by
                // getViewportWidthMax.
                mZoomer.startZoom(-1.75f);
            }
            postInvalidate();
            return true;
        }
    };

    protected double getInterval() {
        return 1d / 10d;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default size is 200 px plus padding when the parent leaves it open.
        int desiredWidth = 200 + getPaddingLeft() + getPaddingRight();
        int desiredHeight = 200 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(
                Math.max(getSuggestedMinimumWidth(), resolveSize(desiredWidth, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(desiredHeight, heightMeasureSpec)));
    }

    public Range getCurrentViewport() {
        // Returns a copy so callers cannot change the internal viewport.
        return new Range(mCurrentViewport);
    }

    protected float scale(float factor, float focusViewportX, float focusX) {
        float newWidth = Math.min(Math.abs(factor) * mCurrentViewport.width(), getViewportWidthMax());
        newWidth = Math.max(getViewportWidthMin(), newWidth); // Min allowed width is when you can see a tile
        // Keeps focusViewportX under pixel focusX. With content left 0 and width 300, focus at 150
        // px on 0.35 and newWidth 0.2, the range becomes [0.25, 0.45].
        mCurrentViewport.mMin = focusViewportX - (focusX - mContentRect.left) * newWidth / mContentRect.width();
        mCurrentViewport.mMax = mCurrentViewport.mMin + newWidth;
        constrainViewport();
        return newWidth;
    }

    protected void scroll(float distanceX) {
        // 30 px on a 300 px content rect showing a width of 1/3 moves the viewport by about 0.033.
        float viewportOffset = distanceX * mCurrentViewport.width() / mContentRect.width();
        // Pixel offset is the offset in screen pixels, while viewport offset is the
        // offset within the current viewport.
        computeScrollSurfaceSize(mSurfaceSizeBuffer);
        int scrolledX = (int) (mSurfaceSizeBuffer.x
                * (mCurrentViewport.mMin + viewportOffset - AXIS_X_MIN)
                / (AXIS_X_MAX));
        boolean canScrollX = mCurrentViewport.mMin > AXIS_X_MIN
                || mCurrentViewport.mMax < AXIS_X_MAX;
        setViewportPosition(mCurrentViewport.mMin + viewportOffset);
        // scrolledX is computed before setViewportPosition clamps, so it can fall outside the
        // surface and drive the pull amount, given as a fraction of content width.
        if (canScrollX && scrolledX < 0) {
            mEdgeEffectLeft.onPull(scrolledX / (float) mContentRect.width());
            mEdgeEffectLeftActive = true;
        }
        if (canScrollX && scrolledX > mSurfaceSizeBuffer.x - mContentRect.width()) {
            mEdgeEffectRight.onPull((scrolledX - mSurfaceSizeBuffer.x + mContentRect.width()) / (float)mContentRect.width());
            mEdgeEffectRightActive = true;
        }
    }

    protected void fling(int velocityX) {
        releaseEdgeEffects();
        // Flings use math in pixels (as opposed to math based on the viewport).
        computeScrollSurfaceSize(mSurfaceSizeBuffer);
        mScrollerStartViewport.set(mCurrentViewport);
        int startX = (int) (mSurfaceSizeBuffer.x * (mScrollerStartViewport.mMin - AXIS_X_MIN) / (AXIS_X_MAX));
        mScroller.forceFinished(true);
        mScroller.fling(
                startX,
                0,
                velocityX,
                0,
                0,
                mSurfaceSizeBuffer.x - mContentRect.width(),
                0,
                0,
                mContentRect.width()/2,
                0);
        postInvalidate();
    }

    /**
     * Moves the current viewport (defined by {@link #mCurrentViewport}) so that it starts at the
     * given position, keeping its width and staying within the axis bounds.
     */
    protected void setViewportPosition(float newX) {
        float diffX = mCurrentViewport.width();
        // Width 0.3 with newX 0.9 gives [0.7, 1.0].
        newX = Math.max(AXIS_X_MIN, Math.min(newX, AXIS_X_MAX - diffX));
        mCurrentViewport.set(newX, newX + diffX);
        invalidateLayout();
    }

    /**
     * Indexes
     */

    protected int getCurrentIndex() {
        // Viewport min 0.25 with interval 0.1 gives index 2.
        return (int) (mCurrentViewport.mMin / getInterval());
    }

    public Cell getCell(int offset, double interval, Cell cell) {
        if (cell == null) {
            cell = new Cell();
        }
        double x = getDrawX(mCurrentViewport.mMin - (mCurrentViewport.mMin % (float) interval));
        double cellWidth = Math.floor((mContentRect.width() * interval) / mCurrentViewport.width());
        // offset counts from the first visible cell. The passed cell is reused, or a new one is
        // made when null.
        cell.index = ((int)(mCurrentViewport.mMin / interval)) + offset;
        cell.pos = (float) x + (float) (offset * cellWidth);
        cell.size = (float) cellWidth;
        return cell;
    }

    /**
     * Default methods for zooming, for buttons etc
     */
    public void zoomOut() {
        mScrollerStartViewport.set(mCurrentViewport);
        mZoomer.forceFinished(true);
        mZoomer.startZoom(-ZOOM_AMOUNT);
        // Zoom buttons centre on the middle of the viewport.
        mZoomFocalPoint.set(
                (mCurrentViewport.mMax + mCurrentViewport.mMin) / 2,
                0);
        postInvalidate();
    }

    public void zoomIn() {
        mScrollerStartViewport.set(mCurrentViewport);
        mZoomer.forceFinished(true);
        mZoomer.startZoom(ZOOM_AMOUNT);
        mZoomFocalPoint.set(
                (mCurrentViewport.mMax + mCurrentViewport.mMin) / 2,
                0);
        postInvalidate();
    }

    /**
     * Defines a action to perform when a user taps on a cell. Return true to mark the tap as
     * handled. The default implementation does nothing and returns false.
     */
    protected boolean onTapCell(Cell cell, MotionEvent e) {
        return false;
    }

    public void panLeft() {
        // A 500 px wide view flings at 1000 px/s; the negative sign moves the viewport toward 0.
        fling((int) (-PAN_VELOCITY_FACTOR * getWidth()));
    }

    public void panRight() {
        fling((int) (PAN_VELOCITY_FACTOR * getWidth()));
    }

    /**
     * Method for any work that needs to be done after cell updates etc
     */
    protected void updateCells() {

    }

    public void setCurrentViewport(Range viewport) {
        // The passed Range is stored, not copied, and constrainViewport then changes the caller's
        // object. mNeedsLayout is not set, so layoutCells does not run for this change alone.
        mCurrentViewport = viewport;
        constrainViewport();
        postInvalidate();
    }

    public static class Cell {
        int index;

        float pos;

        float size;

        protected Cell() {

        }
    }

    public static class Range {
        float mMin;
        float mMax;

        public Range() {
            this.mMin = 0;
            this.mMax = 0;
        }

        public Range(float min, float max) {
            this.mMin = min;
            this.mMax = max;
        }

        public Range(Range range) {
            set(range);
        }

        public void set(float min, float max) {
            this.mMin = min;
            this.mMax = max;
        }

        public void set(Range range) {
            this.mMin = range.mMin;
            this.mMax = range.mMax;
        }

        public float width() {
            return mMax - mMin;
        }
    }
}
