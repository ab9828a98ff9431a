package com.telvono.sdk.edmodo.cropper.cropwindow.handle;

import android.graphics.Rect;

import com.telvono.sdk.edmodo.cropper.util.Geometry;
import com.telvono.sdk.edmodo.cropper.cropwindow.edge.Edge;

/**
 * This class represents the behavior when the user resizes the CropWindow by
 * dragging a Handle on the horizontal edge.
 */
class HorizontalEdgeHandle extends HandleBase {

    // Member Variables ////////////////////////////////////////////////////////

    // The representative edge that identifies this Handle
    private Edge edge;

    // Constructor /////////////////////////////////////////////////////////////

    HorizontalEdgeHandle(Edge edge) {
        // The edge fills the verticalEdge slot and horizontalEdge stays null. The base pair
        // therefore starts as (edge, null).
        super(edge /* verticalEdge */, null /* horizontalEdge */);
        this.edge = edge;
    }

    // Methods /////////////////////////////////////////////////////////////////

    /**
     * Updates the bounds of the Handle's edge and the dimensions (in the
     * perpendicular direction) of the CropWindow.
     * <p/>
     * For example, if the Handle is on the horizontal edge, the vertical edges
     * on both sides of the CropWindow must be updated to conform to the aspect
     * ratio.
     *
     * @param x                 the current touch x-coordinate
     * @param y                 the current touch y-coordinate
     * @param targetAspectRatio the desired aspect ratio to maintain
     */
    @Override
    void updateEdges(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius) {

        // Update this edge on the horizontal axis.
        edge.adjustCoordinate(x, y, imageRect, snapRadius, targetAspectRatio);

        // Calculate how the crop window width should change to
        // conform to the Handle's position.
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        // The required width comes from the height after this edge moved.
        float newWidth = Geometry.calculateWidth(top, Edge.BOTTOM.getCoordinate(), targetAspectRatio);
        float oldWidth = right - left;
        // Half the change goes to each side. Example: an old width of 100 and a new width of 160
        // give 30, so left moves out by 30 and right by 30.
        float widthDiff = (newWidth - oldWidth) / 2;

        // Keep the left and right edge equidistant from the center.
        Edge.LEFT.setCoordinate(left - widthDiff);
        Edge.RIGHT.setCoordinate(right + widthDiff);

        // Handle the case when one of the new edges goes over the screen bounds.
        if (Edge.LEFT.isOutsideMargin(imageRect, snapRadius)) {
            // Snapping only happens when isNewRectangleOutOfBounds reports false. Otherwise the
            // side is left where it is.
            if (!edge.isNewRectangleOutOfBounds(Edge.LEFT, imageRect, targetAspectRatio)) {
                float adjust = Edge.LEFT.snapToRect(imageRect);
                // The opposite side takes the negated snap amount, unlike the centre handle's
                // same-direction shift. This changes the width rather than moving the window. The
                // dragged edge is then recomputed to restore the ratio.
                Edge.RIGHT.offset(-adjust);
                edge.adjustForAspectRatio(targetAspectRatio);
            }
        }

        // This check is independent of the left one, so both sides can be corrected in one update.
        if (Edge.RIGHT.isOutsideMargin(imageRect, snapRadius)) {
            if (!edge.isNewRectangleOutOfBounds(Edge.RIGHT, imageRect, targetAspectRatio)) {
                float adjust = Edge.RIGHT.snapToRect(imageRect);
                Edge.LEFT.offset(-adjust);
                edge.adjustForAspectRatio(targetAspectRatio);
            }
        }
    }
}
