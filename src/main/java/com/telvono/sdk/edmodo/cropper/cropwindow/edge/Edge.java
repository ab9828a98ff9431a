package com.telvono.sdk.edmodo.cropper.cropwindow.edge;

import android.graphics.Rect;

import com.telvono.sdk.edmodo.cropper.util.Geometry;

/**
 * The four sides of the one crop window. Each constant holds its side's coordinate, so the state is
 * shared by everything that moves the window.
 */
public enum Edge {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    // Smallest width or height the window may shrink to, in pixels.
    public static final int MIN_CROP_LENGTH_PX = 40;

    private float coordinate;

    public float getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    public void offset(float distance) {
        coordinate += distance;
    }

    /**
     * Moves this side to the touch point. Within snapRadius of the image side it snaps onto it;
     * otherwise it stops where the window would get narrower or lower than the minimum, on either
     * axis at the given ratio.
     */
    public void adjustCoordinate(float x, float y, Rect imageRect, float snapRadius, float aspectRatio) {
        float minWidth = Math.max(MIN_CROP_LENGTH_PX, MIN_CROP_LENGTH_PX * aspectRatio);
        float minHeight = Math.max(MIN_CROP_LENGTH_PX, MIN_CROP_LENGTH_PX / aspectRatio);
        switch (this) {
            case LEFT:
                coordinate = x - imageRect.left < snapRadius ? imageRect.left : Math.min(x, RIGHT.coordinate - minWidth);
                break;
            case TOP:
                coordinate = y - imageRect.top < snapRadius ? imageRect.top : Math.min(y, BOTTOM.coordinate - minHeight);
                break;
            case RIGHT:
                coordinate = imageRect.right - x < snapRadius ? imageRect.right : Math.max(x, LEFT.coordinate + minWidth);
                break;
            case BOTTOM:
                coordinate = imageRect.bottom - y < snapRadius ? imageRect.bottom : Math.max(y, TOP.coordinate + minHeight);
                break;
        }
    }

    /**
     * Recomputes this side from the other three so the window has the given ratio.
     */
    public void adjustForAspectRatio(float aspectRatio) {
        coordinate = sideForAspectRatio(LEFT.coordinate, TOP.coordinate, RIGHT.coordinate, BOTTOM.coordinate, aspectRatio);
    }

    /**
     * True when this side is closer than margin to the matching side of the image, or past it.
     */
    public boolean isOutsideMargin(Rect rect, float margin) {
        switch (this) {
            case LEFT:
                return coordinate - rect.left < margin;
            case TOP:
                return coordinate - rect.top < margin;
            case RIGHT:
                return rect.right - coordinate < margin;
            default:
                return rect.bottom - coordinate < margin;
        }
    }

    /**
     * Moves this side onto the matching side of the image and returns the distance moved.
     */
    public float snapToRect(Rect imageRect) {
        float distance = snapOffset(imageRect);
        coordinate += distance;
        return distance;
    }

    /**
     * Tells whether snapping the other side onto the image (its opposite side moving back by the
     * same amount) and then recomputing this side for the ratio would leave the window outside the
     * image.
     */
    public boolean isNewRectangleOutOfBounds(Edge other, Rect imageRect, float aspectRatio) {
        float[] sides = {LEFT.coordinate, TOP.coordinate, RIGHT.coordinate, BOTTOM.coordinate};
        float distance = other.snapOffset(imageRect);
        sides[other.ordinal()] += distance;
        sides[(other.ordinal() + 2) % 4] -= distance;
        sides[ordinal()] = sideForAspectRatio(sides[0], sides[1], sides[2], sides[3], aspectRatio);
        return sides[0] < imageRect.left || sides[1] < imageRect.top
                || sides[2] > imageRect.right || sides[3] > imageRect.bottom;
    }

    private float snapOffset(Rect imageRect) {
        switch (this) {
            case LEFT:
                return imageRect.left - coordinate;
            case TOP:
                return imageRect.top - coordinate;
            case RIGHT:
                return imageRect.right - coordinate;
            default:
                return imageRect.bottom - coordinate;
        }
    }

    // Where this side belongs, given the other three, for the window to have the ratio.
    private float sideForAspectRatio(float left, float top, float right, float bottom, float aspectRatio) {
        switch (this) {
            case LEFT:
                return right - Geometry.calculateWidth(top, bottom, aspectRatio);
            case TOP:
                return bottom - Geometry.calculateHeight(left, right, aspectRatio);
            case RIGHT:
                return left + Geometry.calculateWidth(top, bottom, aspectRatio);
            default:
                return top + Geometry.calculateHeight(left, right, aspectRatio);
        }
    }
}
