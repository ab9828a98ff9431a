/*
 * Draws a circular progress dial: a white disc, a turquoise pie wedge that grows clockwise from
 * the top with the progress, a faint overlay bitmap spinning about the center, a center bitmap,
 * and the value as digits followed by a smaller percent sign. onMeasure forces the view into a
 * square a quarter of the screen width wide. onLayout derives every drawing rectangle and the text
 * size from that square, and onDraw reads them. onDraw schedules its own redraw every 50 ms, so
 * the overlay keeps turning while the view is drawn; setProgress only stores the value and its
 * text and asks for a redraw.
 */
package com.torbetix.lyve.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.torbetix.lyve.R;
import com.torbetix.lyve.util.FontUtils;
import com.torbetix.lyve.util.ScreenUtils;

/**
 * An upgrading dial
 *
 */

public class UpgradingDial extends View {
    /**
     * Each frame turns the overlay by one degree. With frames 50 ms apart that is 20 degrees per
     * second, or a full turn every 18 seconds.
     */
    private static final float OVERLAY_ROTATION_INCREMENT = 1;
    private static final long ANIMATION_FREQUENCY = 50;
    private static final int MAX_TEXT_SIZE = 240;

     // The bounds of the complete view
     final RectF mViewBounds = new RectF();

     // The bounds of the dial
     final RectF mDialBounds = new RectF();

     // The bounds of the center of the dial
     final Rect mCenterSrc = new Rect();
     /**
      * Src spans the whole bitmap at its intrinsic size, and dest is the on-screen rectangle set
      * in onLayout, so drawBitmap scales the bitmap to fill dest.
      */
     final RectF mCenterDest = new RectF();

     // The bounds of the overlay of the dial
     final Rect mOverlaySrc = new Rect();
     final RectF mOverlayDest = new RectF();

     // The background paint
     final Paint mDialBackgroundPaint = new Paint();

     // The overlay paint
     final Paint mOverlayPaint = new Paint();

     // The arc paint
     final Paint mArcPaint = new Paint();

     // The percentage text paint
     final TextPaint mPercentDigitsPaint = new TextPaint();
     /**
      * In drawPercentageText the sign paint is sized at 40% of the digit size, for example 24 when
      * the digits are 60, so the sign reads as a smaller suffix.
      */
     final TextPaint mPercentSignPaint = new TextPaint();
     /**
      * Inner box the text is centred in: the center rectangle shrunk on each side by 10% of its
      * width.
      */
     final RectF mPercentageTextBounds = new RectF();

     // The text size for the percentage text
     float mPercentageTextSize = 0;

     // The percent sign drawn after the digits
     String mPercentSign;

     // The current text to be displayed in digits
     String mProgressText;

     // The center of the dial resource
     BitmapDrawable mDialCenter;

     // The overlay of the dial resource
     BitmapDrawable mDialOverlay;

     // The current overlay rotation value
     float mOverlayRotation;

     // The current progress
     int mProgress;


    public UpgradingDial(Context context) {
        this(context, null, 0);
    }

    public UpgradingDial(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpgradingDial(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final Resources res = getResources();

        mDialBackgroundPaint.setStyle(Paint.Style.FILL);
        mDialBackgroundPaint.setColor(Color.WHITE);
        mDialBackgroundPaint.setAntiAlias(true);


        mOverlayPaint.setAntiAlias(true);
        mOverlayPaint.setAlpha(30);

        mArcPaint.setStyle(Paint.Style.FILL);
        mArcPaint.setColor(res.getColor(R.color.lyve_turquiose));
        mArcPaint.setAntiAlias(true);

        mPercentDigitsPaint.setColor(res.getColor(R.color.mid_dark_gray));
        mPercentDigitsPaint.setStyle(Paint.Style.STROKE);
        mPercentDigitsPaint.setTextAlign(Paint.Align.LEFT);
        mPercentDigitsPaint.setTypeface(FontUtils.getFont(FontUtils.Family.HelveticaNeueLight));
        mPercentDigitsPaint.setAntiAlias(true);

        mPercentSignPaint.setColor(res.getColor(R.color.mid_dark_gray));
        mPercentSignPaint.setStyle(Paint.Style.STROKE);
        mPercentSignPaint.setTextAlign(Paint.Align.LEFT);
        mPercentSignPaint.setTypeface(FontUtils.getFont(FontUtils.Family.HelveticaNeueLight));
        mPercentSignPaint.setAntiAlias(true);

        // Center
        final Drawable dialCenterDrawable = res.getDrawable(R.drawable.ic_dial_center);
        // Both dial resources must be bitmap drawables, because the cast fails otherwise and
        // onDraw needs getBitmap().
        mDialCenter = (BitmapDrawable) dialCenterDrawable;
        mCenterSrc.set(0, 0, mDialCenter.getIntrinsicWidth(), mDialCenter.getIntrinsicHeight());

        // Overlay
        final Drawable dialOverlayDrawable = res.getDrawable(R.drawable.ic_dial_overlay);
        mDialOverlay = (BitmapDrawable) dialOverlayDrawable;
        mOverlaySrc.set(0, 0, mDialOverlay.getIntrinsicWidth(), mDialOverlay.getIntrinsicHeight());

        // Percentage
        mPercentSign = "%";

        // Runs before any draw so that mProgressText is set; onDraw hands it straight to
        // drawPercentageText, which calls text.length().
        setProgress(0);
    }

    // region Methods

    /**
     * Draws the percentage text based on percentage size
     */
    void drawPercentageText(String text, Canvas canvas) {
        // Adjust text sizes
        mPercentDigitsPaint.setTextSize(mPercentageTextSize);
        mPercentSignPaint.setTextSize(mPercentageTextSize * 0.4f);

        // Percentage text
        final Paint.FontMetrics fmt = mPercentDigitsPaint.getFontMetrics();
        final Rect itemBounds = new Rect();
        mPercentDigitsPaint.getTextBounds(text, 0, text.length(), itemBounds);

        final Rect percentSignBounds = new Rect();
        mPercentSignPaint.getTextBounds(mPercentSign, 0, mPercentSign.length(), percentSignBounds);

        float totalWidth = itemBounds.width() + percentSignBounds.width();
        float x = mPercentageTextBounds.left + ((mPercentageTextBounds.width() - totalWidth) / 2);
        // The digit baseline sits half the ascent below the box centre, so the glyphs straddle the
        // centre line; x centres the combined width of digits and sign in the box.
        float y = mPercentageTextBounds.centerY() + Math.abs(fmt.ascent / 2);

        // Draw text
        canvas.drawText(text, x, y, mPercentDigitsPaint);

        // Draw % sign right after the digits
        x += itemBounds.width();
        // The gap before the sign is 5% of the current x coordinate, not of the text width, so x =
        // 100 gives a 5-pixel gap. The sign's baseline is the box centre, which puts it higher
        // than the digits.
        x += (x * 0.05f);
        canvas.drawText(mPercentSign, x, mPercentageTextBounds.centerY(), mPercentSignPaint);
    }

    /**
     * Returns the percentage text size
     */
    float getPercentageTextSize(String text, float maxWidth) {
        boolean firstPerfect = false;
        float firstSize = MAX_TEXT_SIZE + 1;

        // Counts the size down by one from 240 until the measured width of text is strictly below
        // maxWidth, and leaves mPercentDigitsPaint at that size. For example, if "100%" measures
        // 215 at size 240 and width scales with size, a 209.5-wide box stops at 233.
        while (!firstPerfect) {
            firstSize--;

            mPercentDigitsPaint.setTextSize(firstSize);

            if (mPercentDigitsPaint.measureText(text) < maxWidth) {
                firstPerfect = true;
            }
        }

        return firstSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw background ellipse
        canvas.drawOval(mDialBounds, mDialBackgroundPaint);

        // Draw arc, based on percentage
        float progressFinal = (mProgress / 100.0f) * 360.0f;
        // A start angle of 270 is twelve o'clock and the sweep runs clockwise; useCenter true
        // makes a pie wedge. For example, progress 25 gives 90 degrees, from the top round to
        // three o'clock.
        canvas.drawArc(mDialBounds, 270, progressFinal, true, mArcPaint);

        // Draw rotating overlay
        canvas.save();
        // Rotating about the overlay's centre inside save/restore turns only the overlay bitmap.
        // The angle is advanced after use, so each following frame is one degree further on.
        canvas.rotate(mOverlayRotation, mOverlayDest.centerX(), mOverlayDest.centerY());
        mOverlayRotation += OVERLAY_ROTATION_INCREMENT;

        canvas.drawBitmap(mDialOverlay.getBitmap(), mOverlaySrc, mOverlayDest, mOverlayPaint);
        canvas.restore();

        // Draw dial center
        canvas.drawBitmap(mDialCenter.getBitmap(), mCenterSrc, mCenterDest, null);

        // Draw percentage text
        drawPercentageText(mProgressText, canvas);

        // Animate dial
        postInvalidateDelayed(ANIMATION_FREQUENCY);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Both bounds use the measured size, which onMeasure forces to a square, so the dial fills
        // the whole view.
        mViewBounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

        // Dial bounds
        mDialBounds.set(mViewBounds);

        // Center bounds
        mCenterDest.set(mDialBounds);
        float padding = mDialBounds.width() * 0.015f;
        // The center is inset on each side by 1.5% of the dial width: a 270-pixel dial gives about
        // 4 pixels, leaving a center about 262 wide. The offsetTo calls below re-centre both
        // rectangles in the view.
        mCenterDest.inset(padding, padding);

        // Dial bounds
        mDialBounds.offsetTo((mViewBounds.width() - mDialBounds.width()) / 2, ((mViewBounds.height() - mDialBounds.height()) / 2));

        // Center
        mCenterDest.offsetTo((mViewBounds.width() - mCenterDest.width()) / 2, ((mViewBounds.height() - mCenterDest.height()) / 2));

        // Overlay
        mOverlayDest.set(mDialBounds);

        // Percentage text
        mPercentageTextBounds.set(mCenterDest);
        float edge = (mPercentageTextBounds.width() * 0.1f);
        mPercentageTextBounds.inset(edge, edge);
        // Sized for "100%", the widest value from 0 to 100, so every such value fits without
        // resizing per frame; the size is worked out once per layout.
        mPercentageTextSize = getPercentageTextSize("100%", mPercentageTextBounds.width());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Discards the parent's specs: the measured size is a square a quarter of
        // ScreenUtils.getWidthInPixels() on each side, for example 270 when that returns 1080.
        final int dimensionAdjust = Math.round(ScreenUtils.getWidthInPixels() * 0.25f);
        final int widthMeasureSpecAdjusted = MeasureSpec.makeMeasureSpec(dimensionAdjust, MeasureSpec.EXACTLY);
        final int heightMeasureSpecAdjusted = MeasureSpec.makeMeasureSpec(dimensionAdjust, MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpecAdjusted, heightMeasureSpecAdjusted);
    }

    /**
     * Sets the progress of the view
     */
    public void setProgress(int progress) {
        // The value is used as given for both the arc sweep and the digits; invalidate() requests
        // a redraw with the new text.
        mProgress = progress;
        mProgressText = String.valueOf(progress);
        invalidate();
    }

    // endregion
}
