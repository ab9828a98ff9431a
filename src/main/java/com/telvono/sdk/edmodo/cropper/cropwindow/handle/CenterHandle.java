/*
 * Drags the whole crop window instead of resizing it. updateEdges ignores the aspect ratio and
 * hands off to moveEdges, which shifts the four shared Edge coordinates so the window's center
 * lands on the touch point. It then pushes the window back on any axis where a side crossed the
 * image margin.
 */
package com.telvono.sdk.edmodo.cropper.cropwindow.handle;

import android.graphics.Rect;

import com.telvono.sdk.edmodo.cropper.cropwindow.edge.Edge;

class CenterHandle extends HandleBase {

    // Constructor /////////////////////////////////////////////////////////////

    CenterHandle() {
        super(null /* verticalEdge */, null /* horizontalEdge */);
    }

    // Methods /////////////////////////////////////////////////////////////////

    @Override
    void updateEdges(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius) {
        // Moving the window as a block keeps its width and height, so the target aspect ratio
        // needs no enforcing here.
        moveEdges(x, y, imageRect, snapRadius);
    }

    // Moves the whole window so its center follows the touch point, then
    // shifts it back inside the image if an edge went past the bounds.
    @Override
    void moveEdges(float x, float y, Rect imageRect, float snapRadius) {
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();

        float currentCenterX = (left + right) / 2;
        float currentCenterY = (top + bottom) / 2;
        // Example: with left 100 and right 300 the center is 200, so a touch at x 250 gives
        // offsetX 50 and moves the edges to 150 and 350.
        float offsetX = x - currentCenterX;
        float offsetY = y - currentCenterY;

        Edge.LEFT.offset(offsetX);
        Edge.TOP.offset(offsetY);
        Edge.RIGHT.offset(offsetX);
        Edge.BOTTOM.offset(offsetY);

        // At most one side per axis is snapped, and the value snapToRect returns is applied to the
        // opposite edge, so the window keeps its size.
        if (Edge.LEFT.isOutsideMargin(imageRect, snapRadius)) {
            offsetX = Edge.LEFT.snapToRect(imageRect);
            Edge.RIGHT.offset(offsetX);
        } else if (Edge.RIGHT.isOutsideMargin(imageRect, snapRadius)) {
            offsetX = Edge.RIGHT.snapToRect(imageRect);
            Edge.LEFT.offset(offsetX);
        }

        if (Edge.TOP.isOutsideMargin(imageRect, snapRadius)) {
            offsetY = Edge.TOP.snapToRect(imageRect);
            Edge.BOTTOM.offset(offsetY);
        } else if (Edge.BOTTOM.isOutsideMargin(imageRect, snapRadius)) {
            offsetY = Edge.BOTTOM.snapToRect(imageRect);
            Edge.TOP.offset(offsetY);
        }
    }

}
