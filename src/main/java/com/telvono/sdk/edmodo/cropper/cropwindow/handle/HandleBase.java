package com.telvono.sdk.edmodo.cropper.cropwindow.handle;

import android.graphics.Rect;

import com.telvono.sdk.edmodo.cropper.util.Geometry;
import com.telvono.sdk.edmodo.cropper.cropwindow.edge.Edge;
import com.telvono.sdk.edmodo.cropper.cropwindow.edge.EdgePair;

/**
 * Base for crop-window handles. Each handle holds up to two of the shared Edge constants; either
 * may be null, and so may both.
 */
abstract class HandleBase {

    // Member Variables ////////////////////////////////////////////////////////

    // The Edges this Handle represents.
    private Edge verticalEdge;
    private Edge horizontalEdge;

    // Reuseable data structure in orderEdges().
    private EdgePair edgePair;

    // Constructor /////////////////////////////////////////////////////////////

    HandleBase(Edge verticalEdge, Edge horizontalEdge) {
        this.verticalEdge = verticalEdge;
        this.horizontalEdge = horizontalEdge;
        // The pair starts as (verticalEdge, horizontalEdge). It is reused for every call, so no
        // new pair is allocated per touch event.
        edgePair = new EdgePair(verticalEdge, horizontalEdge);
    }

    // Methods /////////////////////////////////////////////////////////////////

    abstract void updateEdges(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius);

    /**
     * Moves each non-null edge straight to the touch point with a ratio of 1. When one edge is
     * null, only the other moves.
     */
    void moveEdges(float x, float y, Rect imageRect, float snapRadius) {
        EdgePair activeEdges = getEdgePair();

        Edge primaryEdge = activeEdges.first;
        Edge secondaryEdge = activeEdges.second;

        if (primaryEdge != null) {
            primaryEdge.adjustCoordinate(x, y, imageRect, snapRadius, 1.0F);
        }

        if (secondaryEdge != null) {
            secondaryEdge.adjustCoordinate(x, y, imageRect, snapRadius, 1.0F);
        }
    }

    /**
     * Orders the edge pair by comparing the aspect ratio at the touch point
     * with the target aspect ratio; the first edge is the one dragged to the
     * touch point, the second is adjusted to follow it.
     */
    EdgePair orderEdges(float x, float y, float targetAspectRatio) {
        float currentDistance = computeDistance(x, y);

        // If the ratio at the touch point is greater than the target, the edge stored as
        // horizontalEdge is dragged first. Otherwise the edge stored as verticalEdge goes first.
        if (currentDistance > targetAspectRatio) {
            edgePair.first = horizontalEdge;
            edgePair.second = verticalEdge;
        } else {
            edgePair.first = verticalEdge;
            edgePair.second = horizontalEdge;
        }

        // This is the same shared instance each time, so a later call reorders any pair a caller
        // still holds.
        return edgePair;
    }

    EdgePair getEdgePair() {
        return edgePair;
    }

    // Aspect ratio of the crop window if this handle's edges were at (x, y).
    private float computeDistance(float x, float y) {
        // Only the coordinates of this handle's own edges are replaced by the touch point. The
        // other sides keep their current positions.
        float left = horizontalEdge == Edge.LEFT ? x : Edge.LEFT.getCoordinate();
        float top = verticalEdge == Edge.TOP ? y : Edge.TOP.getCoordinate();
        float right = horizontalEdge == Edge.RIGHT ? x : Edge.RIGHT.getCoordinate();
        float bottom = verticalEdge == Edge.BOTTOM ? y : Edge.BOTTOM.getCoordinate();

        return Geometry.calculateAspectRatio(left, top, right, bottom);
    }
}
