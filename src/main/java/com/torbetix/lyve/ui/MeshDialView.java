/*
 * Draws a circular dial for a mesh item: a base bitmap, a pie-chart arc and a cap bitmap, along
 * with a label, optional info text and a connector line. The label, info text and line are placed
 * according to one of five layout constants. Setters store the fraction, type, label and layout,
 * and most of them call invalidate; onDraw then works out the text and dial rectangles and shrinks
 * the text to fit its line limits. Three lazily created animators drive the drawing: a fill ramp
 * changes the slice value, a bounce changes the dial scale, and a spin rotates the pie chart. The
 * dial bitmaps and their paint are static and shared by every instance.
 */
package com.torbetix.lyve.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.animation.LinearInterpolator;

import com.torbetix.lyve.R;
import com.torbetix.lyve.util.FontUtils;
import com.torbetix.lyve.util.ScreenUtils;
import com.torbetix.lyve.util.ViewUtils;

public class MeshDialView extends MeshItemView {
    /**
     * Milliseconds for one full spin turn; the spin animator repeats this cycle endlessly.
     */
    private static final int SPIN_DURATION = 2000;
    private static final int CLICK_ANIMATION_DURATION = 300;

    private static final int GRADIENT_START_COLOR = Color.rgb(0, 0, 255);
    private static final int GRADIENT_END_COLOR = Color.rgb(0, 255, 255);
    /**
     * Two-stop gradient at positions 0 and 1, used only by the capacity dial type.
     */
    private static final int[] GRADIENT_COLORS = {GRADIENT_START_COLOR, GRADIENT_END_COLOR};
    private static final float[] GRADIENT_POSITIONS = {0.0f, 1.0f};

    private static final int ARC_COLOR = Color.rgb(0, 127, 255);
    /**
     * Integer division gives alpha 25, so the unfilled part of the arc is black at roughly 10%
     * opacity.
     */
    private static final int BACK_COLOR = Color.argb(255 / 10, 0, 0, 0);

    private static final float TEXT_SPACING_MULT = 1.0f;
    private static final float TEXT_SPACING_ADD = 1.0f;

    /**
     * Static bitmaps shared by all instances, decoded on first request with the resources of
     * whichever context asks first.
     */
    private static Bitmap sDialBaseBitmap;
    private static Bitmap sDialCapBitmap;
    private static Rect sDialBitmapRect;
    private static Paint sDialBitmapPaint;

    public static final int VALIGN_MIDDLE   = 0;
    public static final int VALIGN_TOP      = 1;
    public static final int VALIGN_BOTTOM   = 2;

    /**
     * The type decides how setType builds the pie chart; the add-device type gets no slice and a
     * smaller value text scale in onDraw.
     */
    public static final int DIALTYPE_STATUS         = 0;
    public static final int DIALTYPE_HEALTH         = 1;
    public static final int DIALTYPE_ACTIVITY       = 2;
    public static final int DIALTYPE_CAPACITY       = 3;
    public static final int DIALTYPE_ADD_DEVICE     = 4;
    public static final int DIALTYPE_OVERVIEW		= 5;

    /**
     * Places the label and info text relative to the dial in onDraw; an unrecognised value anchors
     * the text at the origin and leaves the dial at full padded width.
     */
    public static final int LAYOUT_DIAL_CENTER_INFO_LEFT   = 0;
    public static final int LAYOUT_DIAL_CENTER_INFO_RIGHT  = 1;
    public static final int LAYOUT_DIAL_CENTER_INFO_CENTER = 2;
    public static final int LAYOUT_DIAL_LEFT               = 4;
    public static final int LAYOUT_DIAL_RIGHT              = 5;

    private Rect mDrawRect = new Rect();
    private int mPosition;
    private CharSequence mLabel;
    private int mLayout;
    private int mVerticalAlign;
    private int mDialType;
    private TextPaint mLabelPaint;
    protected float mLabelTextSize;
    protected int mLabelTextLineCountMax = 2;
    private TextPaint mValuePaint;
    private Paint mLinePaint;
    protected PieChart mPieChart;
    private ValueAnimator mAnimator;
    private float mValueTextSizeMax;
    /**
     * Recomputed on every draw from the layout and dial type.
     */
    private float mValueTextScaleFactor;
    private ValueAnimator mBounceAnimator;
    /**
     * Fraction last given to setFraction; the fill animation ramps towards it.
     */
    float mValue;
    /**
     * Scale applied around the view centre to the dial only; 1.0 means no bounce.
     */
    float mBounceScale = 1.0f;
    protected int mValueTextLineCountMax = 4;
    CharSequence mInfoText;
    String mValueString;
    private ValueAnimator mSpinAnimator;
    /**
     * Degrees from 0 to 360, used only while the spin animator runs.
     */
    protected float mSpinAngle;

    public MeshDialView(Context context) {
        super(context);
        // A width of at least 600 dp counts as a tablet, which picks the larger text sizes: 18 vs
        // 14 dp for the label and a 26 vs 22 dp cap for the value.
        final boolean isTablet = ScreenUtils.dpFromPx(ScreenUtils.getWidthInPixels()) >= 600.0f;
        mLabelTextSize = ScreenUtils.pxFromDp(isTablet ? 18.0f : 14.0f);
        mPieChart = new PieChart();
        mLabelPaint = new TextPaint();
        mLabelPaint.setTypeface(FontUtils.getFont(FontUtils.Family.HelveticaNeueLight));
        mLabelPaint.setTextSize(mLabelTextSize);
        mLabelPaint.setColor(context.getResources().getColor(R.color.dialText));
        mLabelPaint.setStrokeWidth(2.0f);
        mLabelPaint.setAntiAlias(true);
        mValueTextSizeMax = ScreenUtils.pxFromDp(isTablet ? 26.0f : 22.0f);
        mValuePaint = new TextPaint();
        mValuePaint.setTypeface(FontUtils.getFont(FontUtils.Family.HelveticaNeueLight));
        mValuePaint.setTextSize(mValueTextSizeMax);
        mValuePaint.setColor(context.getResources().getColor(R.color.dialText));
        mValuePaint.setAntiAlias(true);

        mLinePaint = new Paint();
        mLinePaint.setColor(0xff646464);
        mLinePaint.setStrokeWidth(ScreenUtils.pxFromDp(1.0f));

        // The first instance creates the shared paint; bitmap filtering smooths the dial when it
        // is scaled into its target rect.
        if (sDialBitmapPaint == null) {
            sDialBitmapPaint = new Paint();
            sDialBitmapPaint.setAntiAlias(true);
            sDialBitmapPaint.setFilterBitmap(true);
        }
    }

    public static Bitmap getDialBitmap(Context context) {
        if (sDialBaseBitmap == null) {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.mesh_dial_bg);
            sDialBaseBitmap = bitmapDrawable.getBitmap();
        }
        return sDialBaseBitmap;
    }

    /**
     * Allocates a new rect with the base bitmap's full bounds on each call; drawDial uses the same
     * source rect for the cap bitmap too.
     */
    public static Rect getDialBitmapRect(Context context) {
        final Bitmap dialBitmap = getDialBitmap(context);
        sDialBitmapRect = new Rect(0, 0, dialBitmap.getWidth(), dialBitmap.getHeight());
        return sDialBitmapRect;
    }

    public static Bitmap getDialCapBitmap(Context context) {
        if (sDialCapBitmap == null) {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.mesh_dial_top);
            sDialCapBitmap = bitmapDrawable.getBitmap();
        }
        return sDialCapBitmap;
    }

    /**
     * Built once with the keyframes 1.0, 0.9, 1.0, 1.08, 1.0, which shrink and then overshoot;
     * cancelling first makes a repeated tap restart from 1.0 with the new duration.
     */
    public void doBounce(final int duration) {
        if (mBounceAnimator == null) {
            mBounceAnimator = ValueAnimator.ofFloat(1.0f, 0.9f, 1.0f, 1.08f, 1.0f);
            mBounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mBounceScale = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        mBounceAnimator.cancel();
        mBounceAnimator.setDuration(duration);
        mBounceAnimator.start();
    }

    /**
     * Draws the base bitmap across the whole rect, insets the rect by 5% of its width on every
     * side for the pie chart, then grows it back so the cap covers the same area as the base. For
     * a 200 px rect, padding is 10 and the chart is drawn in 180 px.
     */
    protected void drawDial(Canvas canvas, Rect rect) {
        final Bitmap bitmap = getDialBitmap(getContext());
        final Rect bitmapRect = getDialBitmapRect(getContext());
        canvas.drawBitmap(bitmap, bitmapRect, rect, sDialBitmapPaint);
        final int padding = (int) (rect.width() * 0.05f);
        rect.inset(padding, padding);
        // Once spinning stops, the chart returns to angle 0 even though mSpinAngle keeps its last
        // value.
        mPieChart.draw(canvas, rect, (isSpinning() ? mSpinAngle : 0.0f));
        rect.inset(-padding, -padding);
        canvas.drawBitmap(getDialCapBitmap(getContext()), bitmapRect, rect, sDialBitmapPaint);
    }

    public int getPosition() {
        return mPosition;
    }

    public boolean isSpinning() {
        return (mSpinAnimator != null) && mSpinAnimator.isRunning();
    }

    @Override
    public void layout(int width, int height) {
        final Rect rect = getDialBitmapRect(getContext());
        mItemRect.right = mItemRect.left + width;
        mItemRect.bottom = mItemRect.top + Math.max(height, rect.height());
    }

    @Override
    public void onClick() {
        doBounce(CLICK_ANIMATION_DURATION);
        super.onClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getItemHeight();
        mDrawRect.set(0, 0, getWidth(), height);
        Rect textRect = new Rect(mDrawRect);
        Rect dialRect = new Rect(mDrawRect);
        // Both rects lose 5% of the full width on each side; the heights stay unchanged.
        int padding = (int)(textRect.width() * 0.05f);
        textRect.inset(padding, 0);
        dialRect.inset(padding, 0);
        int width = textRect.width();
        Paint.Align align = Paint.Align.LEFT;
        int textX;
        int textY;
        boolean centered;
        boolean lineToRight;

        // Position of the label and info text
        switch (mLayout) {
        case LAYOUT_DIAL_CENTER_INFO_LEFT:
            // The dial takes the smaller of half the width and the height, and the text gets half
            // of what remains, on the left. With width 400 and height 150, the dial is 150 and the
            // text rect is (400-150)/2 = 125 wide.
            textRect.right = textRect.left + (width - Math.min((int)(width * 0.5f), height)) / 2;
            textX = textRect.left;
            textY = textRect.top + (int)(height * 0.1f);
            centered = false;
            lineToRight = true;
            break;
        case LAYOUT_DIAL_CENTER_INFO_RIGHT:
            // Mirror of the left case: the text sits at the right edge and is right-aligned.
            textRect.left = textRect.right - (width - Math.min((int)(width * 0.5f), height)) / 2;
            textX = textRect.right;
            textY = textRect.top + (int)(height * 0.1f);
            align = Paint.Align.RIGHT;
            centered = false;
            lineToRight = false;
            break;
        case LAYOUT_DIAL_CENTER_INFO_CENTER:
            // The text rect is at least 60% of the width or 250 dp, whichever is larger, and is
            // centred horizontally; the text starts 5% of the height down.
            textRect.right = textRect.left + Math.max((int)(width * 0.6f), (int)ScreenUtils.pxFromDp(250.0f));
            ViewUtils.centerRectHorizontallyWithin(textRect, mDrawRect);
            textX = textRect.centerX();
            textY = textRect.top + (int)(height * 0.05f);
            align = Paint.Align.CENTER;
            centered = true;
            lineToRight = false;
            break;
        case LAYOUT_DIAL_LEFT:
            // The dial sits on the left and the text takes the rightmost 30% of the width,
            // right-aligned to the right edge.
            textRect.left = textRect.right - (int)(width * 0.3f);
            textX = textRect.right;
            textY = textRect.top + (int)(height * 0.1f);
            align = Paint.Align.RIGHT;
            centered = false;
            lineToRight = false;
            break;
        case LAYOUT_DIAL_RIGHT:
            // The dial sits on the right and the text takes the leftmost 30% of the width,
            // anchored at the left edge.
            textRect.right = textRect.left + (int)(width * 0.3f);
            textX = textRect.left;
            textY = textRect.top + (int)(height * 0.1f);
            centered = false;
            lineToRight = true;
            break;
        default:
            textX = 0;
            textY = 0;
            centered = false;
            lineToRight = false;
            break;
        }

        mLabelPaint.setTextAlign(align);
        mValuePaint.setTextAlign(align);

        // Position and size of the dial
        switch (mLayout) {
        case LAYOUT_DIAL_CENTER_INFO_LEFT:
        case LAYOUT_DIAL_CENTER_INFO_RIGHT:
            dialRect.right = dialRect.left + Math.min((int)(width * 0.5f), height);
            ViewUtils.centerRectHorizontallyWithin(dialRect, mDrawRect);
            mValueTextScaleFactor = mDialType == DIALTYPE_ADD_DEVICE ? 0.15f : 0.33f;
            break;
        case LAYOUT_DIAL_CENTER_INFO_CENTER:
            // With the text above, the dial is limited to half the height so both fit vertically.
            dialRect.right = dialRect.left + Math.min((int)(height * 0.5f), width);
            ViewUtils.centerRectHorizontallyWithin(dialRect, mDrawRect);
            mValueTextScaleFactor = mDialType == DIALTYPE_ADD_DEVICE ? 0.15f : 0.33f;
            break;
        case LAYOUT_DIAL_LEFT:
            dialRect.right = dialRect.left + Math.min((int)(width * 0.6f), height);
            mValueTextScaleFactor = mDialType == DIALTYPE_ADD_DEVICE ? 0.2f : 0.33f;
            break;
        case LAYOUT_DIAL_RIGHT:
            dialRect.left = dialRect.right - Math.min((int)(width * 0.6f), height);
            mValueTextScaleFactor = mDialType == DIALTYPE_ADD_DEVICE ? 0.2f : 0.33f;
            break;
        default:
            break;
        }
        // The text rect width is multiplied by the layout's factor, passed through pxFromDp, and
        // capped at the tablet or phone maximum.
        float valueTextSize = Math.min(ScreenUtils.pxFromDp(textRect.width() * mValueTextScaleFactor), mValueTextSizeMax);
        if (mDialType == DIALTYPE_ADD_DEVICE) {
            // Add-device value text is never larger than the current label text.
            valueTextSize = Math.min(valueTextSize, mLabelPaint.getTextSize());
        }
        // The value size is reset here on every draw, so the info-text shrink loop below starts
        // again each frame.
        if (mValuePaint.getTextSize() != valueTextSize) {
            mValuePaint.setTextSize(valueTextSize);
        }

        // Make the dial square and center it vertically
        dialRect.bottom = dialRect.top + dialRect.width();
        ViewUtils.centerRectVerticallyWithin(dialRect, mDrawRect);
        if (mLayout == LAYOUT_DIAL_CENTER_INFO_CENTER) {
            // Moves the dial down so its bottom sits 10% of the height above the view's bottom,
            // leaving the space above for the centred text.
            dialRect.offset(0, (mDrawRect.bottom - dialRect.bottom) - (int)(mDrawRect.height() * 0.1f));
        }
        // The label, info text and connector line are drawn only when a label is set.
        if (mLabel != null) {
            canvas.save();
            StaticLayout labelTextLayout = new StaticLayout(mLabel, mLabelPaint, textRect.width(), Layout.Alignment.ALIGN_NORMAL, TEXT_SPACING_MULT, TEXT_SPACING_ADD, false);
            // Shrink the text until it fits in the allowed number of lines
            while (labelTextLayout.getLineCount() > mLabelTextLineCountMax && mLabelPaint.getTextSize() >= 10.0f) {
                mLabelPaint.setTextSize(mLabelPaint.getTextSize() - 1.0f);
                labelTextLayout = new StaticLayout(mLabel, mLabelPaint, textRect.width(), Layout.Alignment.ALIGN_NORMAL, TEXT_SPACING_MULT, TEXT_SPACING_ADD, false);
            }
            canvas.translate(textX, textY);
            labelTextLayout.draw(canvas);
            canvas.restore();
            // Baseline offset of everything below the label: the label's top plus its laid-out
            // height.
            int textBottom = textY + labelTextLayout.getHeight();
            int lineY;
            if (mInfoText != null && mInfoText.length() > 0) {
                canvas.save();
                StaticLayout infoTextLayout = new StaticLayout(mInfoText, mValuePaint, textRect.width(), Layout.Alignment.ALIGN_NORMAL, TEXT_SPACING_MULT, TEXT_SPACING_ADD, false);
                while (infoTextLayout.getLineCount() > mValueTextLineCountMax && mValuePaint.getTextSize() >= 10.0f) {
                    mValuePaint.setTextSize(mValuePaint.getTextSize() - 1.0f);
                    infoTextLayout = new StaticLayout(mInfoText, mValuePaint, textRect.width(), Layout.Alignment.ALIGN_NORMAL, TEXT_SPACING_MULT, TEXT_SPACING_ADD, false);
                }
                // Centred info text sits directly under the label; in the other layouts it gets a
                // gap of 4% of the height.
                if (centered) {
                    canvas.translate(textX, textBottom);
                } else {
                    canvas.translate(textX, textBottom + (int)(height * 0.04f));
                }
                infoTextLayout.draw(canvas);
                // In the centred layout the line goes under the info text, plus 1% of the height.
                // In the other layouts it stays at the label bottom, inside the 4% gap between the
                // label and the info text.
                lineY = centered ? textBottom + infoTextLayout.getHeight() + (int)(height * 0.01f) : textBottom;
                canvas.restore();
            } else {
                // With no info text, the line sits 1.5% of the height below the label.
                lineY = textBottom + (int)(height * 0.015f);
            }
            float lineWidth = mLinePaint.getStrokeWidth();
            if (centered) {
                // Half-width of the centred rule: for a 300 px label layout, (300/2)*0.7 = 105, so
                // the line spans 210 px around textX.
                int hWidth = (int)(labelTextLayout.getWidth() / 2 * 0.7f);
                canvas.drawLine(textX - hWidth, lineY, textX + hWidth, lineY, mLinePaint);
                // Starts half a stroke below the horizontal rule so the two lines meet, then runs
                // down to the dial's top edge.
                canvas.drawLine(textX, lineY + (lineWidth / 2.0f), textX, dialRect.top, mLinePaint);
            } else if (lineToRight) {
                // The line runs from the anchor across the text rect width, to the right for
                // left-anchored text and to the left for right-anchored text.
                canvas.drawLine(textX, lineY, textX + textRect.width(), lineY, mLinePaint);
            } else {
                canvas.drawLine(textX, lineY, textX - textRect.width(), lineY, mLinePaint);
            }
        }
        canvas.save();
        // Only the dial is scaled, about the view centre; the text and lines are drawn before this
        // and are unaffected.
        canvas.scale(mBounceScale, mBounceScale, mDrawRect.centerX(), mDrawRect.centerY());
        drawDial(canvas, dialRect);
        canvas.restore();
    }

    @Override
    protected void onDrawDetail(Canvas canvas, Rect rect) {
    }

    public void setDialColor(int color) {
        // Recolours slice 0 with the given fill over the faint back colour.
        mPieChart.setSliceColors(0, color, BACK_COLOR);
    }

    public void setDialGradient(int[] colors, float[] positions) {
        mPieChart.setSliceGradientColors(0, colors, positions);
    }

    /**
     * Stores the fraction and formats it as a rounded percentage: 0.456 gives round(45.6) = 46,
     * shown as "46%". The value is not clamped, and the slice is updated only when setType has
     * created one.
     */
    public void setFraction(float fraction) {
        mValue = fraction;
        final int percentValue = Math.round(100.0f * mValue);
        mValueString = "" + percentValue + "%";
        if (mPieChart.getSliceCount() > 0) {
            mPieChart.setSliceValue(0, mValue);
        }
        invalidate();
    }

    /**
     * Does not invalidate, so new info text appears on the next redraw.
     */
    public void setInfo(CharSequence infoText) {
        mInfoText = infoText;
    }

    public void setLabel(CharSequence label) {
        // Restores the label's base size, undoing any shrinking done for the previous label.
        mLabel = label;
        mLabelPaint.setTextSize(mLabelTextSize);
        invalidate();
    }

    public void setLayout(int layout) {
        mLayout = layout;
        invalidate();
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * Rebuilds the chart from scratch. Status, health and activity get an 8 dp arc, capacity gets
     * a filled gradient with no stroke, and overview gets a 15 dp arc; add-device and unknown
     * types get no slice. The stored value is then reapplied, so setType and setFraction can be
     * called in either order.
     */
    public void setType(int type) {
        mDialType = type;
        mPieChart.clearSlices();
        switch (mDialType) {
        case DIALTYPE_STATUS:
        case DIALTYPE_HEALTH:
        case DIALTYPE_ACTIVITY:
            mPieChart.setStroke(ScreenUtils.pxFromDp(8.0f));
            mPieChart.addSlice(1.0f, ARC_COLOR, BACK_COLOR);
            break;
        case DIALTYPE_CAPACITY:
            mPieChart.setStroke(0.0f);
            mPieChart.addSlice(1.0f, GRADIENT_COLORS, GRADIENT_POSITIONS, 0);
            break;
        case DIALTYPE_OVERVIEW:
            mPieChart.setStroke(ScreenUtils.pxFromDp(15.0f));
            mPieChart.addSlice(1.0f, 0xff10fa1d, 0);
            break;
        default:
        }
        if (mPieChart.getSliceCount() > 0) {
            mPieChart.setSliceValue(0, mValue);
        }
    }

    public void setVerticalAlign(int valign) {
        mVerticalAlign = valign;
        invalidate();
    }

    /**
     * Does nothing when the value is zero. Otherwise it ramps the slice and the percent text from
     * 0 to mValue, reading mValue on every frame, so a setFraction during the ramp changes the
     * target.
     */
    public void startAnimation(int duration) {
        if (mValue != 0.0f) {
            if (mAnimator == null) {
                mAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        final float fraction = animation.getAnimatedFraction();
                        mPieChart.setSliceValue(0, fraction * mValue);
                        final int percentValue = Math.round(fraction * mValue * 100.0f);
                        mValueString = "" + percentValue + "%";
                        invalidate();
                    }
                });
            }
            mAnimator.cancel();
            mAnimator.setDuration(duration);
            mAnimator.start();
        }
    }

    public void startSpinning() {
        if (mSpinAnimator == null) {
            // setFrameDelay is a static setting, so the 50 ms frame delay (about 20 frames a
            // second) applies to every ValueAnimator in the process.
            ValueAnimator.setFrameDelay(50);
            mSpinAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(SPIN_DURATION);
            // Repeats endlessly with linear timing, so the angle grows at a constant 360 degrees
            // per 2 seconds and wraps back to 0 each cycle.
            mSpinAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mSpinAnimator.setInterpolator(new LinearInterpolator());
            mSpinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mSpinAngle = 360.0f * animation.getAnimatedFraction();
                    invalidate();
                }
            });
        }
        mSpinAnimator.start();
    }

    /**
     * Cancelling makes isSpinning false but does not invalidate, so the dial returns to angle 0 at
     * the next redraw.
     */
    public void stopSpinning() {
        if (mSpinAnimator != null) {
            mSpinAnimator.cancel();
        }
    }
}
