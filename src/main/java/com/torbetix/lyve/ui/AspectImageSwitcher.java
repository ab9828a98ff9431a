/*
 * Image switcher whose measured size comes from an AspectRatioMeasurer built for a 4:3 ratio. Each
 * measure pass asks the measurer for a size from the parent's specs, keeps that width and height
 * for the getters, and forces every child to exactly the same size.
 */
package com.torbetix.lyve.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageSwitcher;

import com.widget.measure.AspectRatioMeasurer;

public class AspectImageSwitcher extends ImageSwitcher {
    private static final String TAG = "AspectImageSwitcher";

    /** 4:3 aspect ratio applied when measuring. */
    private static final double VIEW_ASPECT_RATIO = 4.0 / 3.0;


    private AspectRatioMeasurer measurer;

    private int width;
    private int height;

    public AspectImageSwitcher(Context context) {
        this(context, null, 0);
    }

    public AspectImageSwitcher(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectImageSwitcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        measurer = new AspectRatioMeasurer(VIEW_ASPECT_RATIO);

        log("constructed");
    }

    private static void log(String message) {
        Log.d("lyve-" + AspectImageSwitcher.class.getSimpleName(), message);
    }

    /**
     * Returns the height from the latest measure pass, or 0 before the first pass.
     */
    public int getTheHeight() {
        return height;
    }

    public int getTheWidth() {
        return width;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        log("onDetachedFromWindow");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d(TAG, "onMeasure");
        measurer.measure(widthMeasureSpec, heightMeasureSpec);

        width = measurer.getWidth();
        height = measurer.getHeight();

        setMeasuredDimension(width, height);

        // Makes children shown up.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // The superclass measure is not called, so the children are measured here. Or-ing
            // EXACTLY into the size makes an exact spec, so a width of 400 becomes exactly 400 and
            // each child fills the switcher.
            child.measure(width | MeasureSpec.EXACTLY, height | MeasureSpec.EXACTLY);
        }
    }
}
