package com.torbetix.lyve.cam.sensors.camera;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Base of the renderers drawn on a RenderOverlay: keeps the bounds and the visibility, and draws
 * only while visible.
 */
public abstract class OverlayRenderer implements RenderOverlay.Renderer {

    protected RenderOverlay mOverlay;
    protected int mLeft, mTop, mRight, mBottom;
    protected boolean mVisible;

    public void setVisible(boolean visible) {
        mVisible = visible;
        update();
    }

    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public boolean handlesTouch() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        return false;
    }

    public abstract void onDraw(Canvas canvas);

    @Override
    public void draw(Canvas canvas) {
        if (isVisible()) {
            onDraw(canvas);
        }
    }

    @Override
    public void setOverlay(RenderOverlay overlay) {
        mOverlay = overlay;
    }

    @Override
    public void layout(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    public int getWidth() {
        return mRight - mLeft;
    }

    public int getHeight() {
        return mBottom - mTop;
    }

    /**
     * Asks the overlay to redraw; does nothing before the renderer is added to one.
     */
    protected void update() {
        if (mOverlay != null) {
            mOverlay.update();
        }
    }
}
