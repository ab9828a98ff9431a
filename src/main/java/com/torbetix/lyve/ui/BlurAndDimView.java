package com.torbetix.lyve.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.torbetix.lyve.util.BlurUtils;

/**
 * Shows a blurred, darkened copy of the screen behind the open drawer. The snapshot is blurred
 * once in setImage; handleScroll then fades the blur and the dimming in with the drawer.
 */
public class BlurAndDimView extends View {

    private static final int BLUR_RADIUS = 8;
    /**
     * Dimming at a fully open drawer, out of 255.
     */
    private static final int MAX_DIM = 128;

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mDst = new Rect();
    private Bitmap mBlurred;
    private float mFraction;

    public BlurAndDimView(Context context) {
        this(context, null);
    }

    public BlurAndDimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurAndDimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean hasImage() {
        return mBlurred != null;
    }

    public void clearImage() {
        mBlurred = null;
        invalidate();
    }

    /**
     * @param image snapshot of the screen, reduced by downsample in each dimension
     * @param downsample how much smaller than the view the snapshot is; the blur is drawn scaled
     *                   back up to the full view
     */
    public void setImage(Bitmap image, int downsample) {
        Bitmap blurred = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        BlurUtils.blur(image.copy(Bitmap.Config.ARGB_8888, false), blurred, BLUR_RADIUS);
        mBlurred = blurred;
        invalidate();
    }

    /**
     * @param fraction how far the drawer is open, 0 to 1
     */
    public void handleScroll(float fraction) {
        mFraction = Math.max(0f, Math.min(1f, fraction));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBlurred != null) {
            mDst.set(0, 0, getWidth(), getHeight());
            mBitmapPaint.setAlpha(Math.round(255 * mFraction));
            canvas.drawBitmap(mBlurred, null, mDst, mBitmapPaint);
        }
        canvas.drawColor(Color.argb(Math.round(MAX_DIM * mFraction), 0, 0, 0));
    }
}
