package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.graphics.RectF;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.gestures.OnGestureListener;

/**
 * Zoom control of one page of the multi-page pager, kept as the PhotoView's tag: scaling about a
 * pivot, and a listener told of the user's drags and pinches on the page, so the neighbouring
 * pages can follow.
 */
public class PageAttacher implements PhotoViewAttacher.OnMatrixChangedListener, PhotoViewAttacher.OnScaleChangeListener {
    private final PhotoView view;
    private float pivotX = Float.NaN;
    private float pivotY = Float.NaN;
    private OnGestureListener listener;
    private RectF lastRect;

    private PageAttacher(PhotoView view) {
        this.view = view;
    }

    public static PageAttacher of(PhotoView view) {
        Object tag = view.getTag();
        if (tag instanceof PageAttacher) {
            return (PageAttacher) tag;
        }
        PageAttacher attacher = new PageAttacher(view);
        view.setTag(attacher);
        view.setOnMatrixChangeListener(attacher);
        view.setOnScaleChangeListener(attacher);
        return attacher;
    }

    public void setPivotX(float x) {
        this.pivotX = x;
    }

    public void setPivotY(float y) {
        this.pivotY = y;
    }

    /**
     * Scales about the pivot, or about the centre while no pivot is set.
     */
    public void setScale(float scale) {
        if (Float.isNaN(this.pivotX) || Float.isNaN(this.pivotY)) {
            this.view.setScale(scale);
        } else {
            this.view.setScale(scale, this.pivotX, this.pivotY, false);
        }
    }

    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        this.view.setScale(scale, focalX, focalY, animate);
    }

    public void setGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    /**
     * A moved image is reported as a drag by the distance its left and top edges moved.
     */
    @Override
    public void onMatrixChanged(RectF rect) {
        if (this.lastRect != null && this.listener != null) {
            float dx = rect.left - this.lastRect.left;
            float dy = rect.top - this.lastRect.top;
            if (dx != 0 || dy != 0) {
                this.listener.onDrag(dx, dy);
            }
        }
        this.lastRect = new RectF(rect);
    }

    /**
     * A pinch is reported with the page's resulting scale, so neighbours can take the same one.
     */
    @Override
    public void onScaleChange(float scaleFactor, float focusX, float focusY) {
        if (this.listener != null) {
            this.listener.onScale(this.view.getScale(), focusX, focusY);
        }
    }
}
