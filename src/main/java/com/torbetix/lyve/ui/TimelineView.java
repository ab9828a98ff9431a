/*
 * A zoomable horizontal timeline built on RangeScrollView, where the viewport is a min/max pair of
 * fractions of the whole range, split into equal cells, one per adapter segment. The base class
 * hands each visible cell's position and size to layoutCell and drawCell. Those turn it into a
 * full-height rectangle and pass it to the TimelineSegment from TimelineAdapter, which calls back
 * through onInvalidate and onInvalidateLayout. A pinch ends by animating to half or double the
 * start width, or back to the start. The viewport is saved to Settings on scrolling and zooming
 * and restored once in update(). Taps open a full-screen viewer or a day view.
 */
package com.torbetix.lyve.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.torbetix.lyve.MainActivity;
import com.torbetix.lyve.R;
import com.torbetix.lyve.cast.LyveCastManager;
import com.torbetix.lyve.fullscreen.FullScreenViewActivity;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.lyve.util.FontUtils;
import com.torbetix.lyve.util.FontUtils.Family;
import com.torbetix.lyve.util.ScreenUtils;
import com.torbetix.lyve.util.Settings;

public class TimelineView extends RangeScrollView implements TimelineAdapter.ITimelineAdapterDelegate, TimelineSegment.ITimelineSegmentDelegate {

    /**
     * Cell width bounds in dp; the constructor converts them to pixels before passing them to
     * setCellWidthLimits.
     */
    private static final int CELL_WIDTH_MAX = 80000;
    private static final int CELL_WIDTH_MIN = 200;
    /**
     * Shared by every instance and loaded from resources only by the first view to run initPaints;
     * preDraw stretches it above the ruler.
     */
    public static Bitmap mBottomShadow;
    private TimelineAdapter mAdapter;
    /**
     * Last non-negative count seen from the adapter, kept when the adapter reports a negative
     * count.
     */
    private int mAdapterCount;

    private Paint mRulerPaint;
    private ValueAnimator mScaleAnimator;
    private TextPaint mTextPaint;

    /**
     * Set by the first update() so the saved viewport is applied once per view, not on every
     * adapter reset.
     */
    private boolean mHasRestoredScrollPosition;

    /**
     * Viewport captured at pinch start; onScaleEnd may replace it with a snapped target, and the
     * scale animator moves the current viewport toward it.
     */
    RangeScrollView.Range mSaveViewport = new RangeScrollView.Range();

    public TimelineView(Context context) {
        this(context, null, 0);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineView(Context context, AttributeSet attrs, int defAttrStyle) {
        super(context, attrs, defAttrStyle);
        setCellWidthLimits((int) ScreenUtils.pxFromDp(CELL_WIDTH_MIN), (int) ScreenUtils.pxFromDp(CELL_WIDTH_MAX));
        // set up the ruler paint and the bottom shadow bitmap
        initPaints();
    }

    /**
     * Passes this view as the segment delegate so the segment can ask for redraws and relayouts;
     * callers treat a null result as nothing to lay out, draw or tap.
     */
    private TimelineSegment getSegment(int index) {
        return mAdapter.getSegment(index, this);
    }

    private void initPaints() {
        // set up mRulerPaint
        mRulerPaint = new Paint();
        mRulerPaint.setStrokeWidth(2);
        mRulerPaint.setColor(Color.rgb(225, 225, 225));
        mRulerPaint.setStyle(Paint.Style.STROKE);

        if (mBottomShadow == null) {
            mBottomShadow = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_shadow)).getBitmap();
        }
    }

    final float lerp(float a, float b, float f) {
        return (b - a) * f + a;
    }

    /**
     * Stores the current viewport fractions so update() can restore them; called on each
     * computeScroll pass, each scroll step and each scale end.
     */
    private void saveScroll() {
        Settings.getInstance().setTimelineScrollPos(mCurrentViewport.mMin, mCurrentViewport.mMax);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        saveScroll();
    }

    @Override
    protected void drawCell(Canvas canvas, Cell cell) {
        TimelineSegment segment = getSegment(cell.index);
        if (segment != null) {
            // cell.pos is relative to the content rect's left edge, so it is offset here. Example:
            // left 10, pos 120, size 300 gives a rect from x 130 to 430, spanning the full content
            // height.
            Rect bounds = new Rect(mContentRect.left + (int) cell.pos, mContentRect.top, 0, 0);
            bounds.right = bounds.left + (int) cell.size;
            bounds.bottom = mContentRect.bottom;
            segment.draw(this, canvas, bounds, mContentRect);
        }
    }

    @Override
    protected void fling(int velocityX) {
        super.fling(velocityX);
    }

    /**
     * With no adapter the count is 0.
     */
    public int getCellCount() {
        int count = mAdapter != null ? mAdapter.getCount() : 0;
        if (count >= 0) {
            mAdapterCount = count;
        }
        return mAdapterCount;
    }

    @Override
    protected double getInterval() {
        // Each cell covers an equal share of the whole range; with 4 segments each takes 0.25.
        return 1.0 / getCellCount();
    }

    @Override
    protected void layoutCell(Cell cell) {
        TimelineSegment segment = getSegment(cell.index);
        if (segment != null) {
            Rect bounds = new Rect(mContentRect.left + (int) cell.pos, mContentRect.top, 0, 0);
            bounds.right = bounds.left + (int) cell.size;
            bounds.bottom = mContentRect.bottom;
            // Passes a copy, so changes the segment makes to the clip do not reach mContentRect.
            Rect clip = new Rect(mContentRect);
            segment.layout(bounds, clip);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Until the agent library is initialized the adapter stays null and nothing is drawn,
        // until update() runs later.
        if (AgentLibUtils.isAgentLibInitialized()) {
            update();
        }
    }

    @Override
    public void onInvalidate() {
        // postInvalidate lets segments request a redraw from any thread.
        postInvalidate();
    }

    @Override
    public void onInvalidateLayout() {
        invalidateLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        invalidateLayout();
    }

    @Override
    public void onScaleBegin(ScaleGestureDetector detector) {
        // The first pinch creates the animator. Later pinches cancel a running animation, so the
        // new gesture starts from wherever the viewport stopped.
        if (mScaleAnimator != null) {
            mScaleAnimator.cancel();
        } else {
            mScaleAnimator = ValueAnimator.ofFloat(0, 1);
            mScaleAnimator.setDuration(1000);
            mScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame moves both ends a fraction t of the remaining distance toward
                    // mSaveViewport, landing exactly on it at t = 1. constrainViewport then
                    // applies the base class limits.
                    final float t = animation.getAnimatedFraction();
                    mCurrentViewport.mMin = lerp(mCurrentViewport.mMin, mSaveViewport.mMin, t);
                    mCurrentViewport.mMax = lerp(mCurrentViewport.mMax, mSaveViewport.mMax, t);
                    constrainViewport();
                    invalidate();
                }

            });
        }
        Log.i("TT", "onScaleBegin");
        mSaveViewport.set(mCurrentViewport);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector, PointF targetPoint) {
        // Shrinking below 75% of the start width snaps to exactly half, and growing past 125%
        // snaps to exactly double. Anything between leaves mSaveViewport as the start viewport, so
        // the animation springs back. Example: start width 0.4, current 0.28 gives a target width
        // of 0.2.
        if (mCurrentViewport.width() < (mSaveViewport.width() * 0.75f)) {
            final float minWidth = mSaveViewport.width() * 0.5f;
            // Keeps the focus point at the same screen position. Example: focus a quarter of the
            // way across the content, new width 0.2 and targetPoint.x 0.5 give mMin 0.45 and mMax
            // 0.65.
            mSaveViewport.mMin = targetPoint.x - (detector.getFocusX() - mContentRect.left) * minWidth
                    / mContentRect.width();
            if (mSaveViewport.mMin < 0.0f) {
                mSaveViewport.mMin = 0.0f;
            }
            mSaveViewport.mMax = mSaveViewport.mMin + minWidth;
            // Shifting back from the right edge keeps the snapped width unchanged.
            if (mSaveViewport.mMax > 1) {
                mSaveViewport.mMax = 1;
                mSaveViewport.mMin = mSaveViewport.mMax - minWidth;
            }
        } else if (mCurrentViewport.width() > (mSaveViewport.width() * 1.25f)) {
            final float maxWidth = mSaveViewport.width() * 2.0f;
            mSaveViewport.mMin = targetPoint.x - (detector.getFocusX() - mContentRect.left) * maxWidth
                    / mContentRect.width();
            if (mSaveViewport.mMin < 0.0f) {
                mSaveViewport.mMin = 0.0f;
            }
            mSaveViewport.mMax = mSaveViewport.mMin + maxWidth;
            if (mSaveViewport.mMax > 1) {
                mSaveViewport.mMax = 1;
                mSaveViewport.mMin = mSaveViewport.mMax - maxWidth;
            }
        }
        if (mScaleAnimator != null) {
            mScaleAnimator.start();
        }
        saveScroll();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected boolean onTapCell(Cell cell, MotionEvent e) {
        TimelineSegment segment = getSegment(cell.index);
        if (segment != null) {
            // Converts the tap x into the segment's local x; y passes unchanged.
            Point point = new Point((int) (e.getX() - cell.pos), (int) e.getY());
            TimelineContentStack stack = segment.getTappedStack(point);
            if (stack != null) {
                MainActivity mainActivity = (MainActivity) getContext();
                //if stack has only one content item and nothing is being cast, then show in full screen
                LyveCastManager castManager = LyveCastManager.getCastManager(getContext());
                // A single item with no connected cast device opens the full-screen viewer at the
                // stack's start time; otherwise the day view for that time replaces the current
                // fragment.
                if (1 == stack.getContentCount() && (castManager == null || !castManager.isConnected())) {
                    Intent intent = new Intent(getContext(), FullScreenViewActivity.class);
                    intent.putExtra("index", 0);
                    intent.putExtra("flavour", 5);
                    intent.putExtra("flavour_param", stack.getTimeStart());
                    mainActivity.startActivity(intent);
                } else {
                    mainActivity.setAlbumTimestamp(stack.getTimeStart());
                    mainActivity.replaceFragment(Scene.Contents.DAY);
                }
                // Returning true marks the tap as handled.
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTimelineAdapterChanged() {
        invalidateLayout();
    }

    @Override
    public void onViewportSizeChanged(ScaleGestureDetector detector, float delta) {
    }

    @Override
    protected void postDraw(Canvas canvas) {
        // The empty message waits until loading finishes, so an adapter that is still loading
        // never shows it. Nothing is shown before update() has created the adapter.
        boolean empty = mAdapter != null && mAdapter.isLoaded() && mAdapter.getCount() == 0;
        if (empty) {
            if (mTextPaint == null) {
                // set up mTextPaint
                mTextPaint = new TextPaint();
                mTextPaint.setTypeface(FontUtils.getFont(Family.HelveticaNeue));
                mTextPaint.setTextSize(72);
                mTextPaint.setColor(getResources().getColor(2131755053));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                mTextPaint.setAntiAlias(true);
            }

            String text = getResources().getString(R.string.MsgNoTimeline);
            // Wraps at 80% of the content width. With CENTER paint alignment each line centers on
            // x = 0, which the translate below moves to the content center.
            StaticLayout staticLayout = new StaticLayout(text, mTextPaint, (int) (mContentRect.width() * 0.8f), Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f,
                    false);

            canvas.save();
            // Moving up by half the layout height centers the text block vertically.
            canvas.translate(mContentRect.centerX(), mContentRect.centerY() - (staticLayout.getHeight() / 2));
            staticLayout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void preDraw(Canvas canvas) {
        Rect r = new Rect(mContentRect);
        // The shadow's bottom edge sits on the top of the ruler strip.
        r.bottom -= TimelineSegment.getRulerHeight();
        final int color = getResources().getColor(R.color.background);
        canvas.drawColor(color);

        if (mAdapter != null && mAdapter.getCount() > 0) {
            Rect src = new Rect(0, 0, mBottomShadow.getWidth(), mBottomShadow.getHeight());

            // The shadow is a band as tall as its bitmap, stretched to the full content width.
            r.top = r.bottom - src.height();
            canvas.drawBitmap(mBottomShadow, src, r, mRulerPaint);
        }
    }

    @Override
    protected void scroll(float distanceX) {
        super.scroll(distanceX);

        saveScroll();
    }

    protected void update() {
        // The first call builds the adapter; later calls reset it so it reloads.
        if (mAdapter == null) {
            mAdapter = new TimelineAdapter(this);
        } else {
            mAdapter.reset();
        }
        // restore scroll position
        if (!mHasRestoredScrollPosition) {
            mHasRestoredScrollPosition = true;
            float min = Settings.getInstance().getTimelineScrollMin();
            float max = Settings.getInstance().getTimelineScrollMax();
            // A -1 or NaN value means no saved position, so the view falls back to
            // setViewportPosition(1.0f).
            boolean restoredOk = min != -1 && max != -1 && !Float.isNaN(min) && !Float.isNaN(max);
            if (restoredOk) {
                mCurrentViewport.mMin = min;
                mCurrentViewport.mMax = max;
            } else {
                setViewportPosition(1.0f);
            }
        }

        // Relayout lets the cells pick up the new adapter state and viewport.
        invalidateLayout();
    }
}
