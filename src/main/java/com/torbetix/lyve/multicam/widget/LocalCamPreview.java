/*
 * Shows camera preview frames in a SurfaceView, cropped to fill a fixed wide strip whose height is
 * 100/320 of its width. Frames arrive in one of two ways. onPreviewFrameReady decodes or takes a
 * bitmap and paints it straight onto the surface canvas. onPreviewImageReady stores a bitmap under
 * mPreviewLock and invalidates, so onDraw paints it later. Both paths use drawBitmapScaledCentered
 * for the crop. The holder kept from surfaceCreated is cleared in surfaceDestroyed, and direct
 * drawing is skipped while it is null.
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

public class LocalCamPreview extends SurfaceView implements SurfaceHolder.Callback {

    public static final double PREVIEW_SCALE_FACTOR = 0.3;
    private static final boolean DEBUG = true;
    private static final int PREVIEW_WIDTH = 320;
    /**
     * Integer arithmetic gives 320 * 5 / 16 = 100, the strip height for a 320-pixel width.
     */
    private static final int PREVIEW_HEIGHT = PREVIEW_WIDTH * 5 / 16;
    private static final String TAG = LocalCamPreview.class.getName();
    /**
     * Static and set only by the two-argument constructor, so it holds the context of the last
     * view inflated that way.
     */
    private static Context mContext;
    private final Paint disPaint = new Paint();
    /**
     * Guards mPreviewBmp so that recycling and swapping in onPreviewFrameReady cannot overlap a
     * draw in onDraw.
     */
    private Object mPreviewLock = new Object();
    private Bitmap mPreviewBmp;
    /**
     * Null until surfaceCreated and again after surfaceDestroyed; onPreviewFrameReady draws only
     * while it is set.
     */
    SurfaceHolder mmHolder;
    // display
    private Rect mSurfaceRect = new Rect();
    private Rect mPreviewImageRect = new Rect();

    public LocalCamPreview(Context context) {
        super(context);
        init();
    }

    public LocalCamPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {

        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        setFocusable(true);

        disPaint.setAlpha(128);

        // A SurfaceView skips onDraw by default; without this, bitmaps passed to
        // onPreviewImageReady would never be painted.
        setWillNotDraw(false);
    }

    /**
     * Picks the largest centred region of the bitmap with the surface's aspect ratio and stretches
     * it over mSurfaceRect. For example, a 640x480 bitmap on a 320x100 surface takes the else
     * branch with scale 2.0. That gives a 640x200 source rect at top 140, so rows 140 to 340 fill
     * the strip.
     */
    public void drawBitmapScaledCentered(Bitmap previewBmp, Canvas canvas) {
        double scale;
        // A bitmap wider than the surface's ratio keeps its full height and loses columns at both
        // sides; otherwise it keeps its full width and loses rows at top and bottom.
        if ((double) previewBmp.getWidth() / previewBmp.getHeight()
                > (double) mSurfaceRect.width() / mSurfaceRect.height()) {
            // crop width
            scale = (double) previewBmp.getHeight() / mSurfaceRect.height();
        } else {
            // crop height
            scale = (double) previewBmp.getWidth() / mSurfaceRect.width();
        }
        int rectHeight = (int) (scale * mSurfaceRect.height());
        int rectWidth = (int) (scale * mSurfaceRect.width());
        // Half of the unused width or height goes on each side, which centres the crop.
        int left = (previewBmp.getWidth() - rectWidth) / 2;
        int top = (previewBmp.getHeight() - rectHeight) / 2;
        Rect previewImageRect = new Rect(left, top, left + rectWidth, top + rectHeight);
        Log.d(TAG, " mPreviewImageRect = " + previewImageRect);
        Log.d(TAG, " mSurfaceRect = " + mSurfaceRect);
        if (!previewBmp.isRecycled()) {
            canvas.drawBitmap(previewBmp, previewImageRect, mSurfaceRect, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d(TAG, "onDraw()");

        super.onDraw(canvas);

        Bitmap previewBmp = null;
        // Drawing inside the lock means the bitmap cannot be recycled by onPreviewFrameReady part
        // way through.
        synchronized (mPreviewLock) {
            previewBmp = mPreviewBmp;
            if (previewBmp != null && !previewBmp.isRecycled()) {
                drawBitmapScaledCentered(previewBmp, canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        // Height follows width at 100/320, the same ratio as PREVIEW_HEIGHT, so a 640-pixel width
        // measures 640x200.
        int h = (int) (100 * ((double) w / PREVIEW_WIDTH));

        setMeasuredDimension(w, h);
        mSurfaceRect.set(0, 0, w, h);

        Log.d(TAG, " onMeasure(" + w + "," + h + ")");
    }

    /**
     * Accepts either a Bitmap or encoded image bytes. Any other type, a hidden view, or a missing
     * surface returns without drawing.
     */
    public void onPreviewFrameReady(Object previewObj) {
        if (!this.isShown()) {
            Log.d(TAG, " not shown");
            return;
        }
        if (previewObj == null) {
            Log.e(TAG, " Null data received by preview surface!");
            return;
        }
        // mmHolder is null before surfaceCreated and after surfaceDestroyed, when there is no
        // canvas to lock.
        if (mSurfaceRect == null || mmHolder == null) {
            Log.d(TAG, "surfaceRect == null");
            return;
        }
        Canvas canvas = null;
        Bitmap previewBmp = null;
        try {
            if (previewObj instanceof Bitmap) {
                previewBmp = (Bitmap) previewObj;
                if (previewBmp.isRecycled()) {
                    Log.e(TAG, "preview bitmap is recycled");
                    previewBmp = null;
                    return;
                }
            } else if (previewObj instanceof byte[]) {
                byte[] data = (byte[]) previewObj;
                // BitmapFactory returns null for bytes it cannot decode. The NullPointerException
                // that follows in drawing is caught below and only logged.
                previewBmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            } else {
                return;
            }
            // The canvas is taken directly from the surface holder, so this path bypasses onDraw
            // and invalidate.
            canvas = mmHolder.lockCanvas(null);
            drawBitmapScaledCentered(previewBmp, canvas);
        } catch (NullPointerException e) {
            Log.e(TAG, " preview redraw error: " + e.getMessage());
        } finally {
            if (mmHolder != null && canvas != null) {
                mmHolder.unlockCanvasAndPost(canvas);
            }
            // The new bitmap is stored only when a non-recycled one is already held; the old one
            // is recycled first. When none is held, nothing is stored.
            if (previewBmp != null) {
                synchronized (mPreviewLock) {
                    if (mPreviewBmp != null && !mPreviewBmp.isRecycled()) {
                        mPreviewBmp.recycle();
                        mPreviewBmp = previewBmp;
                    }
                }
            }
        }
    }

    /**
     * Hands the bitmap to the deferred path. onDraw paints whatever is stored at its next run, so
     * only the latest bitmap set before a redraw is shown.
     */
    public void onPreviewImageReady(Bitmap bmp) {
        synchronized (mPreviewLock) {
            mPreviewBmp = bmp;
        }
        invalidate();  // will call onDraw()
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        // Uses the same 100/320 height ratio as onMeasure, whatever height the surface reports.
        mSurfaceRect.set(0, 0, width, (int) (PREVIEW_HEIGHT * ((double) width / PREVIEW_WIDTH)));

        Log.d(TAG, " surfaceChanged() " + mSurfaceRect + " new == " + holder + ", old == "
                + mmHolder);
    }

    @Override
    public synchronized void surfaceCreated(SurfaceHolder holder) {

        Log.d(TAG, " surfaceCreated() new == " + holder + ", old == " + mmHolder);
        // Synchronized with surfaceDestroyed so the holder reference is swapped as one step.
        mmHolder = holder;
    }

    @Override
    public synchronized void surfaceDestroyed(SurfaceHolder holder) {

        Log.d(TAG, "SurfaceDestroyed() new == " + holder + ", old == " + mmHolder);
        mmHolder = null;
    }


}
