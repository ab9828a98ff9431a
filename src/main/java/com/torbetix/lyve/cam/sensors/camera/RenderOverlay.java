package com.torbetix.lyve.cam.sensors.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent view over the camera preview. It lays out and draws its renderers in the order they
 * were added, and hands touches to the gestures.
 */
public class RenderOverlay extends View {

    /**
     * Something drawn on the overlay, laid out over the overlay's whole area.
     */
    public interface Renderer {
        boolean handlesTouch();

        boolean onTouchEvent(MotionEvent evt);

        void setOverlay(RenderOverlay overlay);

        void layout(int left, int top, int right, int bottom);

        void draw(Canvas canvas);
    }

    private final List<Renderer> mClients = new ArrayList<Renderer>();
    private PreviewGestures mGestures;

    public RenderOverlay(Context context) {
        super(context);
    }

    public RenderOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestures(PreviewGestures gestures) {
        mGestures = gestures;
    }

    public void addRenderer(Renderer renderer) {
        mClients.add(renderer);
        renderer.setOverlay(this);
        renderer.layout(0, 0, getWidth(), getHeight());
        update();
    }

    /**
     * Redraws the overlay; callable from any thread.
     */
    public void update() {
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent m) {
        if (mGestures != null) {
            return mGestures.dispatchTouch(m);
        }
        // Without gestures, the first renderer that takes the touch consumes it.
        for (Renderer renderer : mClients) {
            if (renderer.handlesTouch() && renderer.onTouchEvent(m)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (Renderer renderer : mClients) {
            renderer.layout(0, 0, right - left, bottom - top);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Renderer renderer : mClients) {
            renderer.draw(canvas);
        }
    }
}
