/*
 * Draws one arc of a ring or pie onto an Android Canvas, covering a fraction of a fixed angular
 * range. The range is set at construction. setFraction moves the current end angle, and draw
 * renders from the start angle to that end. A gradient shader is built lazily in draw from copied
 * color and position arrays. It is cached until setFraction, setColors or setGradientColors clears
 * it, and each draw rotates it about the slice center.
 */
package com.torbetix.lyve.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import java.util.Arrays;

public class PieSlice {

    private float mStartAngle;
    private float mEndAngle;
    /**
     * mCurAngle starts at 0, so until setFraction runs the sweep equals minus the start angle.
     */
    private float mCurAngle;
    private RectF mPieRect = new RectF();
    private Paint mArcPaint;
    private Paint mBackPaint;
    private int[] mGradientColors;
    private float[] mGradientPositions;
    /**
     * A null value means draw rebuilds the shader from the gradient arrays on its next call.
     */
    private Shader mGradient;
    private boolean mUseSweepGradient;
    private Matrix mMatrix;

    PieSlice(float startAngle, float endAngle, int color1, int color2, float stroke) {
        mStartAngle = startAngle;
        mEndAngle = endAngle;
        initPaints(color1, color2, stroke);
    }

    /**
     * With a gradient set, draw installs a shader on the arc paint, so the black base color is not
     * what shows.
     */
    PieSlice(float startAngle, float endAngle, int[] gradientColors, float[] gradientPos, int color2, float stroke) {
        mStartAngle = startAngle;
        mEndAngle = endAngle;
        initPaints(Color.BLACK, color2, stroke);
        setGradientColors(gradientColors, gradientPos);
    }

    private void initPaints(int color1, int color2, float strokeWidth) {
        mArcPaint = new Paint();
        mArcPaint.setColor(color1);
        // A positive width strokes a ring outline; zero or less fills a wedge, and draw then joins
        // it to the center.
        mArcPaint.setStyle(strokeWidth > 0 ? Paint.Style.STROKE : Paint.Style.FILL);
        mArcPaint.setStrokeWidth(strokeWidth);
        mArcPaint.setStrokeCap(Paint.Cap.SQUARE);
        mArcPaint.setAntiAlias(true);
        mArcPaint.setFilterBitmap(true);

        mBackPaint = new Paint();
        mBackPaint.setColor(color2);
        mBackPaint.setStyle(strokeWidth > 0 ? Paint.Style.STROKE : Paint.Style.FILL);
        mBackPaint.setStrokeWidth(strokeWidth);
        mBackPaint.setStrokeCap(Paint.Cap.SQUARE);
        mBackPaint.setAntiAlias(true);
    }

    public void draw(Canvas canvas, Rect rect, float rotate) {
        mPieRect.set(rect);
        // The stroke is centered on the path, so insetting by the full width keeps it inside rect:
        // rect 0..100 with stroke 10 gives an oval 10..90 whose stroke spans 5..95.
        mPieRect.inset(mArcPaint.getStrokeWidth(), mArcPaint.getStrokeWidth());
        float sweepAngle = mCurAngle - mStartAngle;
                
        // The shader takes its center or vertical extent from the current inset rect.
        if (mGradientColors != null && mGradient == null) {
            if (mUseSweepGradient) {
                mGradient = new SweepGradient(mPieRect.centerX(), mPieRect.centerY(),
                    mGradientColors, mGradientPositions);
            } else {
                mGradient = new LinearGradient(mPieRect.centerX(), mPieRect.top,
                    mPieRect.centerX(), mPieRect.bottom, mGradientColors, mGradientPositions,
                    Shader.TileMode.CLAMP);
            }
            mArcPaint.setShader(mGradient);
        }
        if (mGradient != null) {
            if (mMatrix == null) {
                mMatrix = new Matrix();
            }
            // setRotate replaces the matrix, so the rotation is absolute per draw rather than
            // accumulated.
            mMatrix.setRotate(rotate, mPieRect.centerX(), mPieRect.centerY());
            mGradient.setLocalMatrix(mMatrix);
        }
        
        // Angles are measured from the top of the circle (270 degrees in canvas terms)
        canvas.drawArc(mPieRect, 270 + mStartAngle, sweepAngle, mArcPaint.getStrokeWidth() == 0, mArcPaint);
    }

    public float getFraction() {
        // For example, start 0, end 180 and current 45 give 0.25.
        return (mCurAngle - mStartAngle) / (mEndAngle - mStartAngle);
    }

    public void setColors(int color1, int color2) {
        mArcPaint.setColor(color1);
        mArcPaint.setShader(null);
        mBackPaint.setColor(color2);
        mGradientColors = null;
        mGradientPositions = null;
        mGradient = null;
    }

    public void setFraction(float frac) {
        // Linear interpolation, unclamped: start 90, end 270 and frac 0.5 give 180.
        mCurAngle = mStartAngle + (mEndAngle - mStartAngle) * frac;
        mGradient = null;
    }

    public void setGradientColors(int[] gradientColors, float gradientPositions[]) {
        // The arrays are copied so later edits to the caller's arrays do not reach the slice.
        mGradientColors = gradientColors != null ? Arrays.copyOf(gradientColors, gradientColors.length) : null;
        mGradientPositions = gradientPositions != null ? Arrays.copyOf(gradientPositions, gradientPositions.length) : null;
        mGradient = null;
    }

    public void setStroke(float stroke) {
        // Style and width change together on both paints, and the new width also changes the inset
        // on the next draw.
        mArcPaint.setStyle(stroke > 0 ? Paint.Style.STROKE : Paint.Style.FILL);
        mArcPaint.setStrokeWidth(stroke);
        mBackPaint.setStyle(stroke > 0 ? Paint.Style.STROKE : Paint.Style.FILL);
        mBackPaint.setStrokeWidth(stroke);
    }

    public void setUseSweepGradient(boolean sweep) {
        mUseSweepGradient = sweep;
    }

}
