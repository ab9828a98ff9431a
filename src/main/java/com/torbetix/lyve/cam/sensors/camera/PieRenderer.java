/*
 * Paints the camera overlay: a metering circle with inward ticks, a level line that turns with the
 * device, and one of several composition grids (thirds, phi lines, or a recursive golden spiral
 * anchored in one of four corners). drawRect sets the metering target and posts a
 * MeteringAreaDismisser through the handler to clear it later. A PieOrientationListener, enabled
 * and disabled by setVisible, writes mOrientation and calls update(). The grid mode, level flag
 * and grid-enabled flag are static, so every instance shares them. onDraw reads CameraPreview's
 * size and centres the metering and grid drawings on that preview inside the overlay.
 */
package com.torbetix.lyve.cam.sensors.camera;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.torbetix.lyve.cam.listeners.CameraOrientationListener;

public class PieRenderer extends OverlayRenderer
        implements RenderOverlay.Renderer {
    static final String TAG = PieRenderer.class.getName();
    /**
     * Approximation of phi, used to fit and split golden rectangles and to place the phi-grid
     * lines.
     */
    private static final double GOLDEN_RATIO = 1.618;
    /**
     * Side length in pixels below which drawGolden stops recursing, provided the width is also the
     * shorter side.
     */
    private static final int MIN_GODEN_RECT_SIZE = 10;
    /**
     * Corner codes used both for drawArc's choice of quarter and for drawGolden's spiral
     * direction; the GOLDEN_* grid modes map onto them.
     */
    private static final int TOP_LEFT = 1;
    private static final int BOTOTOM_LEFT = 2;
    private static final int BOTOTOM_RIGHT = 3;
    private static final int TOP_RIGHT = 4;
    /**
     * Degrees on either side of each multiple of 90 that still count as level; see the colour test
     * in onDraw.
     */
    private static final int THREHSOLD_DEGREES = 3;
    private static int mGoldenMode = 1;
    /**
     * Static, so the chosen grid mode and the level toggle below are shared by every instance and
     * persist when a new renderer is created.
     */
    private static GridMode mGridMode = GridMode.NONE;
    static boolean mDrawLevel;
    /**
     * Set by drawRect and cleared by MeteringAreaDismisser on the handler's thread.
     */
    boolean mDrawMeteringArea;
    private final Paint mLevelPaint;
    private final int mLevelStroke;
    private final Paint mThirdsPaint;
    private final int mThirdsStroke;
    private final Paint mGoldenPaint;
    private final int mGoldenStroke;
    private final float mPixelDensity;
    /**
     * Level rotation in degrees, written by PieOrientationListener as 360 minus the sensor angle.
     */
    int mOrientation;
    int mRoundedOrientation;
    private Handler mHandler;
    private int mCenterY;
    private long mCenterX;
    private boolean open;
    private boolean blockFocus;
    private Rect mMeteringRect;
    private int mMeteringRectColor;
    private CameraSurfaceHolderFragment pieListener;
    private RectF mGoldenRect = new RectF();

    /**
     * Set by onThirdsGridSelection; onDraw clears it once the mode has cycled back to NONE.
     */
    private static boolean isGridEnabled = false;
    private final CameraOrientationListener orientationListener;

    /**
     * A single instance, so removeCallbacks in drawRect can cancel a pending dismissal.
     */
    private Runnable dismissMetteringArea = new MeteringAreaDismisser(this);

    /**
     * Builds three stroke paints at alpha 192 of 255, with widths taken from dimension resources.
     * The no-argument Handler binds to the calling thread's looper, so dismissals run on that
     * thread. The display density is kept for scaling metering markers in drawRect.
     */
    public PieRenderer(Activity activity) {
        Log.d(TAG, "new PieRenderer");
        Resources res = activity.getResources();
        mLevelPaint = new Paint();
        mLevelPaint.setAntiAlias(true);
        mLevelPaint.setColor(Color.GREEN);
        mLevelPaint.setStyle(Paint.Style.STROKE);
        mLevelStroke = res.getDimensionPixelSize(2131362381);
        mLevelPaint.setAlpha(192);
        mLevelPaint.setStrokeWidth(mLevelStroke);

        mThirdsPaint = new Paint();
        mThirdsPaint.setAntiAlias(true);
        mThirdsPaint.setColor(Color.LTGRAY);
        mThirdsPaint.setStyle(Paint.Style.STROKE);
        mThirdsStroke = res.getDimensionPixelSize(2131362382);
        mThirdsPaint.setAlpha(192);
        mThirdsPaint.setStrokeWidth(mThirdsStroke);

        mGoldenPaint = new Paint();
        mGoldenPaint.setAntiAlias(true);
        mGoldenPaint.setColor(Color.LTGRAY);
        mGoldenPaint.setStyle(Paint.Style.STROKE);
        mGoldenStroke = res.getDimensionPixelSize(2131362382);
        mGoldenPaint.setAlpha(192);
        mGoldenPaint.setStrokeWidth(mGoldenStroke);

        orientationListener = new PieOrientationListener(this, activity);

        mHandler = new Handler();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        mPixelDensity = metrics.density;
    }

    /**
     * Draws a 90-degree arc of the circle centred at (x, y) with radius r, sweeping
     * counter-clockwise from the start angle. Because Android angles run clockwise from 3 o'clock,
     * TOP_LEFT covers -90 to -180 (upper-left), TOP_RIGHT 0 to -90 (upper-right), BOTTOM_LEFT 180
     * to 90 (lower-left) and BOTTOM_RIGHT 90 to 0 (lower-right).
     */
    private void drawArc(Canvas canvas, int direction, int x, int y, int r) {
        int start_degree = 0;
        switch (direction) {
            case TOP_LEFT:
                start_degree = -90;
                break;
            case TOP_RIGHT:
                start_degree = 0;
                break;
            case BOTOTOM_LEFT:
                start_degree = 180;
                break;
            case BOTOTOM_RIGHT:
                start_degree = 90;
                break;
        }
        // Reuses the single RectF field, so drawing allocates nothing.
        mGoldenRect.set(x - r, y - r, x + r, y + r);
        canvas.drawArc(mGoldenRect, start_degree, -90, false, mGoldenPaint);
    }

    /**
     * Draws one step of a golden spiral inside the given box, then recurses into the leftover
     * rectangle with the next corner code.
     */
    private void drawGolden(int grid_mode, Canvas c, int offset_left, int offset_top, int image_width, int image_height) {

        // Crops the box to phi proportions, centred along the cropped axis. A 600x800 box has a
        // ratio of 1.33, so the else branch sets the width to (int)(800/1.618)=494 and shifts left
        // by (600-494)/2=53.
        if ((double) image_height / image_width > GOLDEN_RATIO) {
            offset_top += (image_height - (int) (image_width * GOLDEN_RATIO)) / 2;
            image_height = (int) (image_width * GOLDEN_RATIO);
        } else {
            offset_left += (image_width - (int) (image_height / GOLDEN_RATIO)) / 2;
            image_width = (int) (image_height / GOLDEN_RATIO);
        }
        // Recursion ends once the width falls under MIN_GODEN_RECT_SIZE while it is still the
        // shorter side.
        if (image_width < MIN_GODEN_RECT_SIZE && image_width < image_height) {
            return;
        }
        // Each case draws a square of side width at the named corner and a second square of side
        // height minus width, puts a quarter arc in each, then recurses with width 2*width-height
        // and height height-width. For a 494x800 box the next box is 188x306.
        switch (grid_mode) {
            case TOP_LEFT:
                drawSquare(c, offset_left, offset_top, image_width);
                drawSquare(c, offset_left, offset_top + image_width, image_height - image_width);
                drawArc(c, TOP_LEFT, offset_left + image_width, offset_top + image_width, image_width);
                drawArc(c, BOTOTOM_LEFT, offset_left + image_height - image_width, offset_top + image_width, image_height - image_width);
                drawGolden(BOTOTOM_RIGHT, c, offset_left + image_height - image_width, offset_top + image_width, image_width * 2 - image_height, image_height - image_width);
                break;
            case TOP_RIGHT:
                drawSquare(c, offset_left, offset_top, image_width);
                drawSquare(c, offset_left + image_width * 2 - image_height, offset_top + image_width, image_height - image_width);
                drawArc(c, TOP_RIGHT, offset_left, offset_top + image_width, image_width);
                drawArc(c, BOTOTOM_RIGHT, offset_left + image_width * 2 - image_height, offset_top + image_width, image_height - image_width);
                drawGolden(BOTOTOM_LEFT, c, offset_left, offset_top + image_width, image_width * 2 - image_height, image_height - image_width);
                break;
            case BOTOTOM_LEFT:
                drawSquare(c, offset_left, offset_top + image_height - image_width, image_width);
                drawSquare(c, offset_left, offset_top, image_height - image_width);
                drawArc(c, BOTOTOM_LEFT, offset_left + image_width, offset_top + image_height - image_width, image_width);
                drawArc(c, TOP_LEFT, offset_left + image_height - image_width, offset_top + image_height - image_width, image_height - image_width);
                drawGolden(TOP_RIGHT, c, offset_left + image_height - image_width, offset_top, image_width * 2 - image_height, image_height - image_width);
                break;
            case BOTOTOM_RIGHT:
                drawSquare(c, offset_left, offset_top + image_height - image_width, image_width);
                drawSquare(c, offset_left + image_width * 2 - image_height, offset_top, image_height - image_width);
                drawArc(c, BOTOTOM_RIGHT, offset_left, offset_top + image_height - image_width, image_width);
                drawArc(c, TOP_RIGHT, offset_left + image_width * 2 - image_height, offset_top + image_height - image_width, image_height - image_width);
                drawGolden(TOP_LEFT, c, offset_left, offset_top, image_width * 2 - image_height, image_height - image_width);

                break;
        }
    }

    /**
     * Splits the preview at 1/(1+phi) and phi/(1+phi) with two horizontal and two vertical lines.
     * For a width of 1000, w_inc is 1000/2.618=381.97, giving lines at x=381 and x=618.
     */
    private void drawPhiGrid(Canvas canvas, Paint p) {
        canvas.save();
        final int width = CameraPreview.mWidth;
        final int height = CameraPreview.mHeight;

        double w_inc = (width / (1 + GOLDEN_RATIO));
        double h_inc = (height / (1 + GOLDEN_RATIO));
        canvas.drawLine(0, (int) h_inc, width, (int) h_inc, mThirdsPaint);
        canvas.drawLine(0, (int) (h_inc * GOLDEN_RATIO), width, (int) (h_inc * GOLDEN_RATIO), mThirdsPaint);

        canvas.drawLine((int) w_inc, 0, (int) w_inc, height, mThirdsPaint);
        canvas.drawLine((int) (w_inc * GOLDEN_RATIO), 0, (int) (w_inc * GOLDEN_RATIO), height, mThirdsPaint);
        canvas.restore();

    }

    private void drawSquare(Canvas c, int x, int y, int edge) {
        c.drawRect(x, y, x + edge, y + edge, mGoldenPaint);
    }

    /**
     * Reports whether any grid mode other than NONE is chosen; unlike isVisible, it does not
     * consult isGridEnabled.
     */
    public static boolean isDrawGrid() {
        Log.d(TAG, "grid mode = " + mGridMode);
        return mGridMode != GridMode.NONE;
    }

    public static boolean isDrawLevel() {
        Log.d(TAG, "draw level = " + mDrawLevel);
        return mDrawLevel;
    }

    /**
     * Stores a square metering marker centred on rect and shows it in the given colour. A null
     * rect re-shows the last marker in the new colour, or does nothing if no marker has been set
     * yet.
     */
    public void drawRect(Rect rect, int color, int delay) {
        if (rect != null) {
            // The half-side is a quarter of rect's width scaled by density: a width of 100 at
            // density 2 gives 50, so the marker is 100 px wide and centred on rect; at density 3
            // it gives 75.
            int rect_size = Math.round((rect.right - rect.left) * mPixelDensity / 4);
            int x_center = rect.left + (rect.right - rect.left) / 2;
            int y_center = rect.top + (rect.bottom - rect.top) / 2;
            mMeteringRect = new Rect(x_center - rect_size, y_center - rect_size, x_center + rect_size, y_center + rect_size);
        } else {
            if (mMeteringRect == null) {
                return;
            }
        }

        mMeteringRectColor = color;
        mDrawMeteringArea = true;
        // Cancels any earlier pending dismissal so it cannot hide this marker too soon. A delay of
        // zero or less leaves the marker shown until a later drawRect with a positive delay
        // elapses.
        mHandler.removeCallbacks(dismissMetteringArea);
        if (delay > 0) {
            mHandler.postDelayed(dismissMetteringArea, delay);
        }
        update();
    }

    @Override
    public boolean handlesTouch() {
        return true;
    }

    public void hide() {
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public boolean isVisible() {
        // The overlay counts as visible while any one of the level, grid or metering flags is set.
        return (mDrawLevel || isGridEnabled || mDrawMeteringArea);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        Log.d(TAG, String.format("layout %d, %d, %d, %d", l, t, r, b));
        super.layout(l, t, r, b);
        // Centre of this view in its own coordinates; onDraw uses it as the pivot for the level
        // line.
        mCenterX = (r - l) / 2;
        mCenterY = (b - t) / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Log.d(TAG, "onDraw: " + blockFocus +","+mDrawLevel+","+mGridMode);
        // While focus is blocked nothing is drawn at all, not even the transparent fill.
        if (blockFocus) {
            return;
        }

        if (mDrawMeteringArea) {

            int width = CameraPreview.mWidth;
            int height = CameraPreview.mHeight;

            canvas.save();
            // Shifts the origin so the preview, sized CameraPreview.mWidth by mHeight, sits
            // centred in this view. For example, a 1080-wide view over a 960-wide preview moves
            // right by 60.
            canvas.translate((getWidth() - width) / 2, (getHeight() - height) / 2);
            // The level line shares mLevelPaint but sets its own colour afterwards, so the
            // metering colour does not carry over to it.
            mLevelPaint.setColor(mMeteringRectColor);

            float cx = (mMeteringRect.right + mMeteringRect.left) / 2;
            float cy = (mMeteringRect.top + mMeteringRect.bottom) / 2;
            // The circle fits inside the square marker, and each of the four ticks runs 30 px
            // inward from the top, bottom, left or right edge of the circle.
            float r = (mMeteringRect.right - mMeteringRect.left) / 2;

            canvas.drawCircle(cx, cy, r, mLevelPaint);

            canvas.drawLine(cx - r, cy, cx - r + 30, cy, mLevelPaint);
            canvas.drawLine(cx + r, cy, cx + r - 30, cy, mLevelPaint);
            canvas.drawLine(cx, cy - r, cx, cy - r + 30, mLevelPaint);
            canvas.drawLine(cx, cy + r, cx, cy + r - 30, mLevelPaint);

            canvas.restore();

        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
        if (mDrawLevel) {
            Log.d(TAG, "onDrawLevel");

            canvas.save();
            // Rotates the canvas about the view centre by mOrientation before drawing the line.
            canvas.rotate(mOrientation, mCenterX, mCenterY);
            // The line is grey when mOrientation is 3 to 87 degrees past a multiple of 90, and
            // green otherwise. A value of 358 gives 358%90=88, which is above 87, so it is green;
            // a value of 315 gives 45, so it is grey.
            if ((mOrientation % 90 >= THREHSOLD_DEGREES) && (mOrientation % 90 <= 90 - THREHSOLD_DEGREES)) {
                mLevelPaint.setColor(Color.LTGRAY);
            } else {
                mLevelPaint.setColor(Color.GREEN);
            }
            // The line spans half the view width, a quarter on each side of the centre, with a 5
            // px dot at the pivot.
            int len = getWidth() / 4;
            canvas.drawCircle(mCenterX, mCenterY, 5, mLevelPaint);
            canvas.drawLine(mCenterX - len, mCenterY, mCenterX + len, mCenterY, mLevelPaint);
            canvas.restore();
        }
        if (isGridEnabled) {
            // Cycling back to NONE clears the flag here, so later draws skip this block until a
            // grid is selected again.
            if (mGridMode == GridMode.NONE) {
                isGridEnabled = false;
            } else {
                Log.d(TAG, "onDrawGrid");
                canvas.save();
                int width = CameraPreview.mWidth;
                int height = CameraPreview.mHeight;

                canvas.translate((getWidth() - width) / 2, (getHeight() - height) / 2);

                // Every grid is drawn in preview coordinates, after the translate above.
                switch (mGridMode) {
                    case THIRDS: {
                        // Uses integer thirds: a width of 1000 gives lines at 333 and 666.
                        int w_inc = width / 3;
                        int h_inc = height / 3;

                        canvas.drawLine(0, h_inc, width, h_inc, mThirdsPaint);
                        canvas.drawLine(0, h_inc * 2, width, h_inc * 2, mThirdsPaint);

                        canvas.drawLine(w_inc, 0, w_inc, height, mThirdsPaint);
                        canvas.drawLine(w_inc * 2, 0, w_inc * 2, height, mThirdsPaint);
                    }
                    break;
                    case PHI: {
                        drawPhiGrid(canvas, mGoldenPaint);
                    }
                    break;
                    case GOLDEN_BOTTOM_LEFT: {
                        drawGolden(BOTOTOM_LEFT, canvas, 0, 0, width, height);
                    }
                    break;
                    case GOLDEN_BOTTOM_RIGHT: {
                        drawGolden(BOTOTOM_RIGHT, canvas, 0, 0, width, height);
                    }
                    break;
                    case GOLDEN_TOP_LEFT: {
                        drawGolden(TOP_LEFT, canvas, 0, 0, width, height);
                    }
                    break;
                    case GOLDEN_TOP_RIGHT: {
                        drawGolden(TOP_RIGHT, canvas, 0, 0, width, height);
                    }
                    break;
                    case NONE: {
                        canvas.drawColor(Color.TRANSPARENT);
                    }
                    default:
                        break;
                }
                canvas.restore();
            }
        }
    }

    /**
     * Flips the shared level flag, requests a redraw and returns the new value.
     */
    public boolean onLevelSelection() {
        if (mDrawLevel) {
            mDrawLevel = false;
        } else {
            mDrawLevel = true;
        }
        update();
        return mDrawLevel;
    }

    /**
     * Advances the grid mode to the next enum constant in declaration order, wrapping from the
     * last one back to NONE (ordinal 6 plus 1 reaches values().length, which is 7). Returns
     * whether a grid is now showing.
     */
    public boolean onThirdsGridSelection() {
        int idx = mGridMode.ordinal() + 1;
        if (idx >= GridMode.values().length) {
            mGridMode = GridMode.NONE;
        } else {
            mGridMode = GridMode.values()[idx];
        }
        isGridEnabled = true;
        update();
        if (mGridMode == GridMode.NONE) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        Log.d(TAG, "onTouchEvent ");
        return false;
    }

    /**
     * The redraw is needed because onDraw checks blockFocus before drawing anything.
     */
    public void setBlockFocus(boolean blockFocus) {
        this.blockFocus = blockFocus;
        update();
    }

    public void setPieListener(CameraSurfaceHolderFragment pl) {
        Log.d(TAG, "setPieListener " + pl);
        pieListener = pl;
    }

    /**
     * Also enables the orientation listener when the overlay is shown and disables it when hidden.
     */
    @Override
    public void setVisible(boolean v) {
        Log.d(TAG, "setVisible " + v);
        update();
        super.setVisible(v);
        if (v) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    public boolean showsItems() {
        return false;
    }

    /**
     * Order matters here, because onThirdsGridSelection cycles through these constants by ordinal.
     */
    public enum GridMode
    {
        NONE,
        THIRDS,
        PHI,
        GOLDEN_TOP_LEFT,
        GOLDEN_TOP_RIGHT,
        GOLDEN_BOTTOM_LEFT,
        GOLDEN_BOTTOM_RIGHT
    }

}
