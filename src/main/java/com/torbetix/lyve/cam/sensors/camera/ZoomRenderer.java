/*
 * Draws a pinch-zoom overlay of two guide circles, a circle for the current zoom and a text label,
 * and maps that circle's radius in a straight line onto a zoom index sent to
 * OnZoomChangedListener. Pinch gestures arrive through the ScaleGestureDetector callbacks, while
 * onScaleStepResize moves the circle in fixed steps and ends its zoom after a short quiet period.
 * layout must run before onScale, onScaleStepResize or setZoom, because they need the center and
 * mMaxCircle. setZoomMax sets the index range, setZoom moves the circle from an index, and
 * setZoomValue sets the label text.
 */
package com.torbetix.lyve.cam.sensors.camera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.ScaleGestureDetector;

import com.torbetix.lyve.R;
import com.torbetix.lyve.cam.listeners.CameraOrientationListener;

public class ZoomRenderer extends OverlayRenderer implements
        ScaleGestureDetector.OnScaleGestureListener {

    private static final String TAG = ZoomRenderer.class.getName();

    private int mMinZoom;
    private int mMaxZoom;
    private int mCenterX;
    private int mCenterY;

    private int mInnerStroke;
    private int mOuterStroke;

    private int mCircleSize;
    private float mMinCircle;
    private float mMaxCircle;

    /**
     * Whole and tenths digits of the drawn label, set by setZoomValue.
     */
    private int mZoomSig;
    private int mZoomFraction;

    private Paint mPaint;
    private Paint mTextPaint;

    private Rect mTextBounds;

    private ScaleGestureDetector mDetector;

    OnZoomChangedListener mListener;
    private final Handler mHandler = new Handler();

    /**
     * True while a run of step resizes is active, so onZoomStart fires once per run instead of
     * once per step.
     */
    boolean mInZoom;

    /**
     * Posted 300 ms after each step and cancelled by the next one, so hiding the overlay and
     * onZoomEnd follow only the last step of a run.
     */
    Runnable mOnZoomEnd = new Runnable() {
        @Override
        public void run() {
            ZoomRenderer.this.mInZoom = false;
            ZoomRenderer.this.setVisible(false);
            if(ZoomRenderer.this.mListener != null) {
                ZoomRenderer.this.mListener.onZoomEnd();
            }
        }
    };

    private final CameraOrientationListener orientationListener;
    int mOrientation;

    public ZoomRenderer(Context ctx) {
        Resources resources = ctx.getResources();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xFFCCCCCC);
        mPaint.setStyle(Paint.Style.STROKE);

        // A copy of the stroke paint switched to fill, at alpha 128 of 255, for the label.
        mTextPaint = new Paint(mPaint);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.zoom_circle_text_size));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setAlpha(128);

        mInnerStroke = resources.getDimensionPixelSize(R.dimen.zoom_circle_inner_stroke_width);
        mOuterStroke = resources.getDimensionPixelSize(R.dimen.zoom_circle_outer_stroke_width);

        mDetector = new ScaleGestureDetector(ctx, this);
        mMinCircle = resources.getDimensionPixelSize(R.dimen.min_zoom_circle_size);

        mTextBounds = new Rect();

        setVisible(false);

        // Stores 360 minus the reported orientation as the canvas rotation that onDraw uses.
        orientationListener = new CameraOrientationListener(ctx) {
            @Override
            protected void processOrientationChange(int newOrientation) {
                mOrientation = 360 - newOrientation;
            }
        };
    }

    public boolean isScaling() {
        return mDetector.isInProgress();
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        // The center is relative to the renderer's own bounds, not the parent.
        mCenterX = (r - l) / 2;
        mCenterY = (b - t) / 2;
        // For example, width 1080, height 1920 and mMinCircle 100 give mMaxCircle (1080 - 100) / 2
        // = 490.
        mMaxCircle = Math.min(this.getWidth(), this.getHeight());
        mMaxCircle = (mMaxCircle - mMinCircle) / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // Turns the whole overlay about its center, and restore undoes it at the end.
        canvas.rotate(mOrientation, mCenterX, mCenterY);

        mPaint.setStrokeWidth(mInnerStroke);
        canvas.drawCircle(mCenterX, mCenterY, mMinCircle, mPaint);
        canvas.drawCircle(mCenterX, mCenterY, mMaxCircle, mPaint);
        // Guide line from the inner circle's left edge out to 4 px past the outer circle.
        canvas.drawLine(mCenterX - mMinCircle, mCenterY, mCenterX - mMaxCircle - 4, mCenterY, mPaint);

        mPaint.setStrokeWidth(mOuterStroke);
        canvas.drawCircle(mCenterX, mCenterY, mCircleSize, mPaint);

        String cur = mZoomSig + "." + mZoomFraction + "x";
        // Subtracting the text bounds' center from the view center puts the label in the middle of
        // the circles.
        mTextPaint.getTextBounds(cur, 0, cur.length(), mTextBounds);
        canvas.drawText(cur, mCenterX - mTextBounds.centerX(), mCenterY - mTextBounds.centerY(),
                mTextPaint);

        canvas.restore();
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float s = scaleGestureDetector.getScaleFactor();

        // The new radius is the scale factor times the current radius, truncated, then clamped to
        // [mMinCircle, mMaxCircle].
        float diff = (int) (s * mCircleSize);
        diff = Math.max(mMinCircle, diff);
        diff = Math.min(mMaxCircle, diff);

        // Without a listener the radius is not updated either; with one, it is notified only when
        // the whole-pixel radius changes.
        if (mListener != null && (int) diff != mCircleSize) {
            mCircleSize = (int) diff;
            // With radii 100 to 490, zoom 0 to 30 and radius 295, the index is 0 + (195 * 30 /
            // 390) = 15.
            int newZoom = mMinZoom + (int) ((mCircleSize - mMinCircle) * (mMaxZoom - mMinZoom)
                    / (mMaxCircle - mMinCircle));
            mListener.onZoomValueChanged(newZoom);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // Orientation tracking runs only from onScaleBegin to onScaleEnd.
        orientationListener.enable();
        setVisible(true);
        if (mListener != null) {
            mListener.onZoomStart();
        }
        update();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

        orientationListener.disable();
        setVisible(false);
        if (mListener != null) {
            mListener.onZoomEnd();
        }
    }

    public boolean onScaleStepResize(boolean zoomIn) {

        // Splits the radius range into 18 steps; with radii 100 to 490 each step is about 21.67
        // px.
        float step = (mMaxCircle - mMinCircle) / 18;
        // For example, radius 100 zoomed in becomes (int) 121.67 = 121.
        float diff = zoomIn ? (int) (mCircleSize + step) : (int) (mCircleSize - step);
        diff = Math.max(mMinCircle, diff);
        diff = Math.min(mMaxCircle, diff);

        // The range check keeps the division below from running on an empty range before layout;
        // false means nothing changed.
        if(mListener != null && (int) diff != mCircleSize && (mMaxCircle - mMinCircle > 0.0f)) {
            mCircleSize = (int) diff;
            int newZoom = mMinZoom + (int) ((mCircleSize - mMinCircle) * (mMaxZoom - mMinZoom)
                    / (mMaxCircle - mMinCircle));
            if(mListener != null) {
                mHandler.removeCallbacks(mOnZoomEnd);
                if (!mInZoom) {
                    this.mInZoom = true;
                    this.setVisible(true);
                    this.mListener.onZoomStart();
                    update();
                }
                mListener.onZoomValueChanged(newZoom);
                mHandler.postDelayed(mOnZoomEnd, 300);
            }

            return true;
        }
        return false;

    }

    public void setOnZoomChangeListener(OnZoomChangedListener listener) {
        mListener = listener;
    }

    public void setZoom(int zoom) {
        // Maps an index back to a radius; with mMinZoom 0, radii 100 to 490 and max 30, index 15
        // gives 100 + 15 * 390 / 30 = 295.
        mCircleSize = (int) (mMinCircle + zoom * (mMaxCircle - mMinCircle) / (mMaxZoom - mMinZoom));
    }

    public void setZoomMax(int zoomMax) {
        // The range always starts at 0.
        this.mMinZoom = 0;
        this.mMaxZoom = zoomMax;
    }

    public void setZoomValue(int zoom) {
        // For example, 250 becomes 25, so the label reads "2.5x"; 259 also reads "2.5x" because
        // the last digit is dropped.
        zoom = zoom / 10;
        mZoomSig = zoom / 10;
        mZoomFraction = zoom % 10;
    }

    public interface OnZoomChangedListener {
        void onZoomValueChanged(int index);

        void onZoomStart();
        void onZoomEnd();
    }

}
