package com.torbetix.lyve.ui;

/**
 * Delegate interface.
 */
public interface TimelineModel$ITimelineModelDelegate {
    /**
     * Called on the UI thread after each TimelineModel run, whether or not any stacks were added.
     */
    void onModelContentChanged();
}
