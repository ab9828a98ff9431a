package com.torbetix.lyve.ui;

/**
 * Delegate interface.
 */
public interface TimelineSegment$ITimelineSegmentDelegate {
    /**
     * Similar to View.invalidate(), request for the segment to draw itself.
     */
    void onInvalidate();

    /**
     * Sent after the model's stacks change, asking for a new layout before the next draw.
     */
    void onInvalidateLayout();
}
