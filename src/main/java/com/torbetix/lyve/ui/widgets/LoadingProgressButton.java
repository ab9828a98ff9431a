/*
 * Draws a square progress indicator: a stretched background bitmap, then an error icon, a
 * completion icon, or a gradient pie wedge whose sweep follows the progress value, optionally with
 * the number and a percent sign centred on it. The constructor loads three bitmaps into static
 * fields shared by every instance and reads styling from the ProgressDial attributes. onMeasure
 * squares the view and builds the background and content rectangles that onDraw needs, so a
 * measure pass must run before drawing. setProgress, setShowComplete and setShowError change state
 * and request a redraw.
 */
package com.torbetix.lyve.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.torbetix.lyve.R;
import com.torbetix.lyve.util.FontUtils;

public class LoadingProgressButton extends View
{
    private static final float DEFAULT_SHADOW_RADIUS = 15.0F;
    private static final int DEFAULT_START_COLOR = Color.rgb(15, 87, 167);
    private static final int DEFAULT_END_COLOR = Color.rgb(5, 215, 250);
    private static final int DEFAULT_TEXT_COLOR = Color.rgb(5, 215, 250);

    private static final int DEFAULT_SHADOW_COLOR = Color.WHITE;
    private static final float DEFAULT_TEXT_SIZE = 28.0F;
    private static final float DEFAULT_STROKE_SIZE_SCALE = 0.05F;
    private static final int DEFAULT_MIN_VALUE = 0;
    private static final int DEFAULT_MAX_VALUE = 100;

    /**
     * Inset in pixels between the background rectangle and the content rectangle where the pie and
     * icons are drawn.
     */
    int mBackgroundBorderSize;
    private float mTextSize;
    private float mStrokeSizeScale;
    private int mStartColor;
    private int mEndColor;
    private int mProgress;
    private int mMinValue;
    private int mMaxValue;
    private Paint mArcPaint;
    private TextPaint mTextPaint;
    private boolean mShowPercentage = false;

    boolean mShowComplete;
    boolean mShowError;

    /**
     * Both rectangles stay null until onMeasure runs; onDraw reads them directly.
     */
    RectF mViewBounds;
    RectF mContentBounds;

    //Drawables
    private static Bitmap sBackground;
    private static Bitmap sComplete;
    private static Bitmap sError;
    private static Rect sBackgroundBounds;
    private static Rect sCompleteBounds;
    private static Rect sErrorBounds;

    public LoadingProgressButton(Context context) {
        this(context, null);
    }

    public LoadingProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
    public LoadingProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //Load drawables
        sBackground = ((BitmapDrawable)getResources().getDrawable(R.drawable.ic_progress_bg)).getBitmap();
        sComplete = ((BitmapDrawable)getResources().getDrawable(R.drawable.ic_complete)).getBitmap();
        sError = ((BitmapDrawable)getResources().getDrawable(R.drawable.ic_error)).getBitmap();

        //Set bounds
        sBackgroundBounds = new Rect(0, 0, sBackground.getWidth(), sBackground.getHeight());
        sCompleteBounds = new Rect(0, 0, sComplete.getWidth(), sComplete.getHeight());
        sErrorBounds = new Rect(0, 0, sError.getWidth(), sError.getHeight());

        // Values missing from the XML fall back to the DEFAULT_ constants above.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressDial, defStyleAttr, 0);

        mTextSize = a.getFloat(R.styleable.ProgressDial_textSize, DEFAULT_TEXT_SIZE);
        mStrokeSizeScale = a.getFloat(R.styleable.ProgressDial_strokeSizeScale, DEFAULT_STROKE_SIZE_SCALE);
        
        mMinValue = a.getInteger(R.styleable.ProgressDial_progressMinValue, DEFAULT_MIN_VALUE);
        mMaxValue = a.getInteger(R.styleable.ProgressDial_progressMaxValue, DEFAULT_MAX_VALUE);

        mStartColor = a.getColor(R.styleable.ProgressDial_startColor, DEFAULT_START_COLOR);
        mEndColor = a.getColor(R.styleable.ProgressDial_endColor, DEFAULT_END_COLOR);

        int textColor = a.getColor(R.styleable.ProgressDial_textColor, DEFAULT_TEXT_COLOR);

        float shadowRadius = a.getFloat(R.styleable.ProgressDial_shadowRadius, DEFAULT_SHADOW_RADIUS);
        int shadowColor = a.getColor(R.styleable.ProgressDial_shadowColor, DEFAULT_SHADOW_COLOR);

        int padding = a.getDimensionPixelSize(R.styleable.ProgressDial_android_padding, 0);
        mBackgroundBorderSize = a.getDimensionPixelSize(R.styleable.ProgressDial_backgroundBorderSize, 0);
        // One padding value is applied to all four sides, replacing any per-side padding.
        setPadding(padding, padding, padding, padding); //set padding

        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        // When given, the attribute must spell an enum name exactly (FILL, STROKE,
        // FILL_AND_STROKE); valueOf throws otherwise. Without it the paint keeps its default style.
        String arc_paint_style_name = a.getString(R.styleable.ProgressDial_arcPaintStyle);
        Paint.Style arc_paint_style = arc_paint_style_name == null ? mArcPaint.getStyle() : Paint.Style.valueOf(arc_paint_style_name);
        
        // Shadow and round caps are only set for stroked styles; a plain FILL pie gets neither.
        if(arc_paint_style == Paint.Style.STROKE || arc_paint_style == Paint.Style.FILL_AND_STROKE) {
        	mArcPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        	mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        
        mArcPaint.setStyle(arc_paint_style);
        
        mShowPercentage = a.getBoolean(R.styleable.ProgressDial_showPercentage, false);
        
        // mTextPaint is only created here, so drawTextCentered may only run while mShowPercentage
        // is true, which onDraw checks.
        if(mShowPercentage) {
	        mTextPaint = new TextPaint();
	        mTextPaint.setAntiAlias(true);
	        mTextPaint.setColor(textColor);
	        mTextPaint.setTypeface(FontUtils.getFont(FontUtils.Family.HelveticaNeue));
	        mTextPaint.setTextSize(mTextSize);
	        mTextPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        }
        
        mShowComplete = a.getBoolean(R.styleable.ProgressDial_showComplete, false);
        
        mProgress = 0;

        a.recycle();
    }

    void drawProgressPie(Canvas canvas)
    {
        final int cX = getWidth() / 2;
        final int cY = getHeight() / 2;

        // Example: a 220px square with 10px padding on each side gives totalSize 200, and the
        // default scale 0.05 gives a 10px stroke.
        final float totalSize = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        final float stroke = mStrokeSizeScale * totalSize;
        // Divides by mMaxValue alone: with the defaults, progress 25 gives 25 / 100 * 360 = 90
        // degrees.
        final float totalAngle = (float) mProgress / (float) mMaxValue * 360.0f;

        // Set gradient on arc paint
        int[] colors = {mStartColor, mEndColor, mStartColor};
        // The gradient runs from the start colour at angle 0 to the end colour at the arc's end,
        // then back to the start colour by the full turn.
        float[] positions = {0.0F, totalAngle / 360.0f,1.0F};
        
        SweepGradient sweepGradient = new SweepGradient(cX, cY, colors, positions);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setShader(sweepGradient);

        canvas.save();

        // Rotating by 270 degrees moves angle 0 from the right-hand side to the top, so the wedge
        // grows clockwise from twelve o'clock; the shader is rotated with the canvas, so its
        // colours stay lined up with the arc.
        canvas.rotate(270, getWidth() / 2, getHeight() / 2);
        // useCenter true closes the arc through the centre, giving a pie wedge rather than a ring
        // segment.
        canvas.drawArc(mContentBounds, 0, totalAngle, true, mArcPaint);
        
        // Undoes the rotation so later drawing, such as the percentage text, is upright.
        canvas.restore();
    }

    void drawTextCentered(Canvas canvas, RectF textRect, String centerText) {
        Rect textBound = new Rect();
        // Restores the full size, because the end of the previous call left the paint at half
        // size.
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.getTextBounds(centerText, 0, centerText.length(), textBound);
        float ascent = Math.abs(mTextPaint.ascent());
        float textCenterVerticalSpace = textRect.height() - ascent;
        // Puts the baseline so the glyphs sit roughly in the middle of textRect.
        float verticalTextOffset = (textCenterVerticalSpace / 2)+ Math.abs(mTextPaint.ascent())+ Math.abs(mTextPaint.descent());
        float textX = textRect.left + textRect.width()/2;
        float textY = textRect.top+verticalTextOffset;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(centerText, textX, textY, mTextPaint);
        mTextPaint.setTextSize(mTextSize/2);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        // The percent sign is drawn at half size, starting half the number's measured width to the
        // right of centre, which is just past the number's right edge, and raised toward the top
        // of the digits.
        canvas.drawText("%",textBound.right/2f+textX,textY-((mTextSize/2)-mTextPaint.descent()),mTextPaint);
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) 
    {
        super.onDraw(canvas);
        
        //Draw background
        canvas.drawBitmap(sBackground, sBackgroundBounds, mViewBounds, null);
        
        // Error has priority; the completion icon shows only when showComplete is set and progress
        // equals mMaxValue exactly.
        if(mShowError) {
            //Draw error
            canvas.drawBitmap(sError, sErrorBounds, mContentBounds, null);
        } else if(mShowComplete && mProgress == mMaxValue) {
        	//Draw complete
            canvas.drawBitmap(sComplete, sCompleteBounds, mContentBounds, null);
        }
        else {
        	//Draw pie
	        drawProgressPie(canvas);
	        
	        if(mShowPercentage) {
	        	drawTextCentered(canvas, new RectF(0, 0, getWidth(), getHeight()), String.valueOf(mProgress));
	        }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //Setup view bounds and center it
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
        int vShift = (getMeasuredWidth() - size) / 2;
        int hShift = (getMeasuredWidth() - size) / 2;

        if(vShift != 0 || hShift != 0)
            Log.i("ZZPROGRESS", "offset!");

        // Example: size 200, padding 10 and border 8 give view bounds (10,10,190,190) and content
        // bounds (18,18,182,182).
        mViewBounds = new RectF(getPaddingLeft(), getPaddingTop(), size - getPaddingRight(), size - getPaddingBottom());
        mViewBounds.offset(vShift, hShift);
        
        mContentBounds = new RectF(mViewBounds);
        mContentBounds.inset(mBackgroundBorderSize, mBackgroundBorderSize);
    }

    public void setProgress(int progress) {
        // The range is inclusive at both ends: with the defaults, 0 and 100 are accepted and 101
        // throws.
        if(progress < mMinValue || progress > mMaxValue)
            throw new IllegalArgumentException(String.format("progress must be between %d and %d", mMinValue, mMaxValue));

        mProgress = progress;
        // Requests a redraw so onDraw picks up the new value.
        invalidate();
    }
    
    public void setShowComplete(boolean complete) {
    	// Only has a visible effect once progress reaches mMaxValue and no error is showing.
    	mShowComplete = complete;
    	invalidate();
    }
    
    public void setShowError(boolean error) {
    	// While true, onDraw shows the error icon in place of the pie or completion icon.
    	mShowError = error;
    	invalidate();
    }
}
