package com.telvono.sdk.edmodo.cropper.cropwindow.handle;

import android.graphics.Rect;

import com.telvono.sdk.edmodo.cropper.cropwindow.edge.Edge;
import com.telvono.sdk.edmodo.cropper.cropwindow.edge.EdgePair;

/**
 * This class represents the behavior when the user resizes the CropWindow by
 * dragging a corner Handle.
 */
class CornerHandle extends HandleBase {

    // Constructor /////////////////////////////////////////////////////////////

    CornerHandle(Edge verticalEdge, Edge horizontalEdge) {
        // Both edges must be non-null, because updateEdges uses the ordered pair without null
        // checks.
        super(verticalEdge, horizontalEdge);
    }

    // Methods /////////////////////////////////////////////////////////////////

    /**
     * Updates the crop window by adjusting both Edges of this corner.
     *
     * @param x                 The current touch x-coordinate
     * @param y                 The current touch y-coordinate
     * @param targetAspectRatio the desired aspect ratio to maintain
     */
    @Override
    void updateEdges(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius) {

        // Order the edges from the largest drag to smallest drag to produce
        // the ultimate resizing behavior.
        EdgePair activeEdges = orderEdges(x, y, targetAspectRatio);

        // The order comes from orderEdges, comparing the touch-point ratio against the target.
        Edge primaryEdge = activeEdges.first;
        Edge secondaryEdge = activeEdges.second;

        // The primary edge is directly dragged to the touch coordinate.
        primaryEdge.adjustCoordinate(x, y, imageRect, snapRadius, targetAspectRatio);

        // The secondary edge is adjusted to maintain the aspect ratio.
        secondaryEdge.adjustForAspectRatio(targetAspectRatio);

        // If snapping this edge from the aspect ratio, the primary edge must
        // conform to the snapped aspect ratio.
        if (secondaryEdge.isOutsideMargin(imageRect, snapRadius)) {
            // After the secondary edge snaps to the image, the primary edge is recomputed from it.
            // This keeps the ratio at the cost of not reaching the touch point.
            secondaryEdge.snapToRect(imageRect);
            primaryEdge.adjustForAspectRatio(targetAspectRatio);
        }
    }

}
