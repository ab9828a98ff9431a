/*
 * View switcher that takes its size from an AspectRatioMeasurer set to 4:3. It records the
 * resulting width and height for the getters and measures every child to exactly that size, in the
 * same way as AspectImageSwitcher.
 */
package com.torbetix.lyve.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ViewSwitcher;

import com.widget.measure.AspectRatioMeasurer;

public class AspectViewSwitcher extends ViewSwitcher {

    /** 4:3 aspect ratio applied when measuring. */
    private static final double VIEW_ASPECT_RATIO = 4.0 / 3.0;


    private AspectRatioMeasurer measurer;

    private int width;
    private int height;

    public AspectViewSwitcher(Context context) {
        this(context, null, 0);
    }

    public AspectViewSwitcher(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectViewSwitcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        measurer = new AspectRatioMeasurer(VIEW_ASPECT_RATIO);

        log("constructed");
    }

    private static void log(String message) {
        // Log lines share a tag with AspectImageSwitcher, because the tag is built from that
        // class's simple name.
        Log.d("lyve-" + AspectImageSwitcher.class.getSimpleName(), message);
    }

    public int getTheHeight() {
        return height;
    }

    /**
     * Returns the width from the latest measure pass, or 0 before any pass.
     */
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
        measurer.measure(widthMeasureSpec, heightMeasureSpec);

        width = measurer.getWidth();
        height = measurer.getHeight();

        setMeasuredDimension(width, height);

        // Makes children shown up.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Children are measured here because the superclass measure is skipped. Or-ing EXACTLY
            // into the size makes a spec that fixes each child to the switcher's size.
            child.measure(width | MeasureSpec.EXACTLY, height | MeasureSpec.EXACTLY);
        }
    }
}
