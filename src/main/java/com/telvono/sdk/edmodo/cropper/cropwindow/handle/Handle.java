package com.telvono.sdk.edmodo.cropper.cropwindow.handle;

import android.graphics.Rect;

import com.telvono.sdk.edmodo.cropper.cropwindow.edge.Edge;

/**
 * The places of the crop window a touch can grab: the four corners, the four sides and the middle.
 * Corner handles take their top or bottom edge first, then their left or right one.
 */
public enum Handle {
    TOP_LEFT(new CornerHandle(Edge.TOP, Edge.LEFT)),
    TOP_RIGHT(new CornerHandle(Edge.TOP, Edge.RIGHT)),
    BOTTOM_LEFT(new CornerHandle(Edge.BOTTOM, Edge.LEFT)),
    BOTTOM_RIGHT(new CornerHandle(Edge.BOTTOM, Edge.RIGHT)),
    LEFT(new VerticalEdgeHandle(Edge.LEFT)),
    TOP(new HorizontalEdgeHandle(Edge.TOP)),
    RIGHT(new VerticalEdgeHandle(Edge.RIGHT)),
    BOTTOM(new HorizontalEdgeHandle(Edge.BOTTOM)),
    CENTER(new CenterHandle());

    private final HandleBase helper;

    Handle(HandleBase helper) {
        this.helper = helper;
    }

    public void updateCropWindow(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius) {
        helper.updateEdges(x, y, targetAspectRatio, imageRect, snapRadius);
    }

    /**
     * The handle within radius of the touch point, corners before sides; the middle for a touch
     * inside the window; null for one outside it.
     */
    public static Handle pressedHandle(float x, float y, float radius) {
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        boolean nearLeft = Math.abs(x - left) <= radius;
        boolean nearRight = Math.abs(x - right) <= radius;
        boolean nearTop = Math.abs(y - top) <= radius;
        boolean nearBottom = Math.abs(y - bottom) <= radius;
        boolean acrossX = x > left && x < right;
        boolean acrossY = y > top && y < bottom;
        if (nearTop && nearLeft) {
            return TOP_LEFT;
        } else if (nearTop && nearRight) {
            return TOP_RIGHT;
        } else if (nearBottom && nearLeft) {
            return BOTTOM_LEFT;
        } else if (nearBottom && nearRight) {
            return BOTTOM_RIGHT;
        } else if (nearLeft && acrossY) {
            return LEFT;
        } else if (nearRight && acrossY) {
            return RIGHT;
        } else if (nearTop && acrossX) {
            return TOP;
        } else if (nearBottom && acrossX) {
            return BOTTOM;
        }
        return acrossX && acrossY ? CENTER : null;
    }
}
