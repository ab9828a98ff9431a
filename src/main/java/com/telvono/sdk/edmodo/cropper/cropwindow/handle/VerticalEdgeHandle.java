package com.telvono.sdk.edmodo.cropper.cropwindow.handle;

import android.graphics.Rect;

import com.telvono.sdk.edmodo.cropper.util.Geometry;
import com.telvono.sdk.edmodo.cropper.cropwindow.edge.Edge;

/**
 * This class represents the behavior when the user resizes the CropWindow by
 * dragging a Handle on the vertical edge.
 */
class VerticalEdgeHandle extends HandleBase {

    // Member Variables ////////////////////////////////////////////////////////

    // The representative edge that identifies this Handle
    private Edge edge;

    // Constructor /////////////////////////////////////////////////////////////

    VerticalEdgeHandle(Edge edge) {
        // The edge fills the horizontalEdge slot and verticalEdge stays null. The base pair
        // therefore starts as (null, edge).
        super(null /* verticalEdge */, edge /* horizontalEdge */);
        this.edge = edge;
    }

    /**
     * Updates the bounds of the Handle's edge and the dimensions (in the
     * perpendicular direction) of the CropWindow.
     * <p/>
     * For example, if the Handle is on the vertical edge, the horizontal edges
     * on both sides of the CropWindow must be updated to conform to the aspect
     * ratio.
     *
     * @param x                 the current touch x-coordinate
     * @param y                 the current touch y-coordinate
     * @param targetAspectRatio the desired aspect ratio to maintain
     */
    @Override
    void updateEdges(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius) {

        // Update this edge on the vertical axis.
        edge.adjustCoordinate(x, y, imageRect, snapRadius, targetAspectRatio);

        // Calculate how the crop window height should change to
        // conform to the Handle's position.
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        // The required height comes from the width, which this handle does not change.
        float newHeight = Geometry.calculateHeight(left, right, targetAspectRatio);
        float oldHeight = bottom - top;
        // Half the change goes to each side. Example: an old height of 80 and a new height of 100
        // give 10, so top moves up by 10 and bottom down by 10.
        float heightDiff = (newHeight - oldHeight) / 2;

        // Keep the top and bottom edge equidistant from the center.
        Edge.TOP.setCoordinate(top - heightDiff);
        Edge.BOTTOM.setCoordinate(bottom + heightDiff);

        // Handle the case when one of the new edges goes over the screen bounds.
        if (Edge.TOP.isOutsideMargin(imageRect, snapRadius)) {
            // Snapping only happens when isNewRectangleOutOfBounds reports false. Otherwise the
            // side is left where it is.
            if (!edge.isNewRectangleOutOfBounds(Edge.TOP, imageRect, targetAspectRatio)) {
                float adjust = Edge.TOP.snapToRect(imageRect);
                // The opposite side takes the negated snap amount, so the height changes instead
                // of the window shifting. The dragged edge is then recomputed for the ratio.
                Edge.BOTTOM.offset(-adjust);
                edge.adjustForAspectRatio(targetAspectRatio);
            }
        }

        // This check is independent of the top one, so both sides can be corrected in one update.
        if (Edge.BOTTOM.isOutsideMargin(imageRect, snapRadius)) {
            if (!edge.isNewRectangleOutOfBounds(Edge.BOTTOM, imageRect, targetAspectRatio)) {
                float adjust = Edge.BOTTOM.snapToRect(imageRect);
                Edge.TOP.offset(-adjust);
                edge.adjustForAspectRatio(targetAspectRatio);
            }
        }
    }

}
