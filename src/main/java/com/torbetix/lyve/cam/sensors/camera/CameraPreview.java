/*
 * A SurfaceView that shrinks its measured size to fit a height-to-width ratio inside the space
 * offered. It publishes the result in static fields that AreaSelectRenderer reads to map touches
 * into camera coordinates.
 */
package com.torbetix.lyve.cam.sensors.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class CameraPreview extends SurfaceView {
    /**
     * Static, so all instances share it: it holds the size from the most recent onMeasure, and is
     * 3 until then.
     */
    public static int mHeight = 3;
    public static int mWidth = 3;
    /**
     * Height divided by width, not width divided by height.
     */
    public double aspectRatio = 4.0 / 3.0;

    public CameraPreview(Context context) {
        super(context);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int calculatedHeight = MeasureSpec.getSize(heightMeasureSpec);
        int calculatedWidth = MeasureSpec.getSize(widthMeasureSpec);

        double targetHeight = calculatedHeight;
        double targetWidth = calculatedWidth;

        // For example, 1080 wide by 1920 high gives 1.78, which is at least 1.33, so the height
        // becomes 1440. 1080 by 1200 gives 1.11, so the width becomes 900.
        if ((targetHeight / targetWidth) >= aspectRatio) {
            targetHeight = targetWidth * aspectRatio;
        } else {
            targetWidth = targetHeight / aspectRatio;
        }
        calculatedWidth = (int) targetWidth;
        calculatedHeight = (int) targetHeight;

        setMeasuredDimension(calculatedWidth, calculatedHeight);
        mHeight = calculatedHeight;
        mWidth = calculatedWidth;
    }
}
