/*
 * A SurfaceView that shows camera preview frames, given either as a Bitmap or as encoded image
 * bytes, scaled to fit and centered. onPreviewFrameReady paints each frame straight onto the
 * holder's canvas. It then keeps that frame as mPreviewBmp under mPreviewLock, recycling the one
 * it replaces, so onDraw can repaint the latest frame. The view's height follows its width at the
 * 320:180 ratio, and mSurfaceRect, used for scaling, is set from the same rule in both onMeasure
 * and surfaceChanged.
 */
package com.torbetix.lyve.multicam.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class CamPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = CamPreview.class.getName();
    private static final boolean DEBUG = false;

    // lower bound for the factor a preview frame is scaled down by
    public static final double PREVIEW_SCALE_FACTOR = .3;

    // aspect ratio used when measuring the preview
    private static final int PREVIEW_WIDTH = 320;
    private static final int PREVIEW_HEIGHT = 180;


    private boolean connected;

    private Rect mSurfaceRect = new Rect();
    private Rect mPreviewImageRect = new Rect();

    private final Paint disPaint = new Paint();

    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; frames that arrive while it is null
     * are dropped.
     */
    SurfaceHolder mmHolder;

    private Bitmap mPreviewBmp;

    /**
     * Guards mPreviewBmp, which frame delivery replaces, onDraw reads and onDetachedFromWindow
     * recycles.
     */
    private Object mPreviewLock = new Object();

    public CamPreview(Context context) {
        super(context);

        init();
    }

    public CamPreview(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        getHolder().addCallback(this);
        setFocusable(true);

        disPaint.setAlpha(128);

        // SurfaceView skips onDraw by default; this turns it on so the stored frame can be
        // repainted on invalidate.
        setWillNotDraw(false);

    }

    /**
     * Example: surface 640x360 and bitmap 160x90 give wr = hr = 0.25, resize = max(0.25, 0.3) =
     * 0.3, size 533x300, x = round(53.3) = 53, y = 30; a 1280x720 bitmap gives resize 2 and fills
     * 640x360 at (0,0).
     */
    public void drawBitmapScaledCentered(Bitmap bitmap, Canvas canvas)
    {
        double w = bitmap.getWidth();
        double h = bitmap.getHeight();

        // the ratio of the width and height to the display size
        double wr = w / mSurfaceRect.width();
        double hr = h / mSurfaceRect.height();

        // The larger ratio makes both axes fit, and the 0.3 floor caps enlargement at about 3.3x.
        double resize = Math.max(Math.max(wr, hr), PREVIEW_SCALE_FACTOR);

        // scale both axes by the same factor so the bitmap fits the surface
        w = w / resize;
        h = h / resize;

        // center on the x and y axis
        double x = Math.round((mSurfaceRect.width() - w) / 2.0);
        double y = Math.round((mSurfaceRect.height() - h) / 2.0);


        mPreviewImageRect.set((int) x,(int) y,(int) (x + w), (int) (y + h));
        if (!bitmap.isRecycled()) {
            // With a null source rect the whole bitmap is stretched into mPreviewImageRect.
            canvas.drawBitmap(bitmap, null, mPreviewImageRect, null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        synchronized (mPreviewLock) {
            if (mPreviewBmp != null) {
                mPreviewBmp.recycle();
                mPreviewBmp = null;
            }
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        synchronized (mPreviewLock) {
            if (mPreviewBmp != null && !mPreviewBmp.isRecycled()) {

                drawBitmapScaledCentered(mPreviewBmp, canvas);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 640 gives ratio 2 and height 360, keeping 16:9.
        final double ratio = (widthSize / (double) PREVIEW_WIDTH);
        int heightSize = (int) (ratio * ((double) PREVIEW_HEIGHT));

        setMeasuredDimension(widthSize, heightSize);

        // set surface rect (used by drawBitmapScaledCentered)
        mSurfaceRect.set(0, 0, widthSize, heightSize);
    }

    /**
     * Returns without drawing when the view is not shown, the frame is null or no surface holder
     * exists; types other than Bitmap and byte[] are ignored.
     */
    public void onPreviewFrameReady(Object previewObj)
    {
        if (!isShown()) {
            return;
        }
        if (previewObj == null)
        {
            Log.e(TAG, " Null data received by preview surface!" );
            return;
        }
        if ((mSurfaceRect == null) ||
                (mmHolder == null))
            return;

        Bitmap mBmpBitmap = null;
        Canvas c = null;
        try
        {
            if (previewObj instanceof Bitmap) {

                mBmpBitmap = (Bitmap)previewObj;
                if (mBmpBitmap.isRecycled()) {
                    Log.e(TAG, "preview bitmap is recycled");
                    mBmpBitmap = null;
                    return;
                }

            } else  if (previewObj instanceof byte[]) {
                byte[] previewData = (byte[])previewObj;

                // decodeByteArray returns null for undecodable bytes; the resulting
                // NullPointerException in drawBitmapScaledCentered is caught below and logged.
                mBmpBitmap = BitmapFactory.decodeByteArray(previewData, 0, previewData.length);
            }
            else
                return;

            c = mmHolder.lockCanvas(null);

            drawBitmapScaledCentered(mBmpBitmap, c);

        }
        catch (NullPointerException e){
            Log.e(TAG, " preview redraw error: " + e.getMessage());
        }
        finally {
            // The canvas is only posted if lockCanvas actually returned one.
            if (mmHolder != null && c != null)
                mmHolder.unlockCanvasAndPost(c);

            if (mBmpBitmap != null) {

                    synchronized (mPreviewLock) {

                        // The previous frame is recycled unless it is the same object, so a Bitmap
                        // passed in is kept and later recycled by this view, not by the caller.
                        if (mPreviewBmp != null && mPreviewBmp != mBmpBitmap && (!mPreviewBmp.isRecycled())) {
                            mPreviewBmp.recycle();
                        }
                        mPreviewBmp = mBmpBitmap;
                    }

            }
        }
    }


    public void setConnected (boolean isConnected)
    {
        connected = isConnected;

        // invalidate schedules onDraw, which repaints the stored frame.
        invalidate();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

        // The given height is ignored; width 1280 yields a 1280x720 rect, matching onMeasure.
        mSurfaceRect.set(0, 0, width, (int)((double) width / PREVIEW_WIDTH * PREVIEW_HEIGHT));

    }

    /**
     * Synchronizes on the view itself, not on mPreviewLock.
     */
    public synchronized void surfaceCreated(SurfaceHolder holder) {

        mmHolder = holder;

    }

    public synchronized void surfaceDestroyed(SurfaceHolder holder) {
        mmHolder = null;
    }


}
