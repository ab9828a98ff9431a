package com.torbetix.lyve.ui;

import java.lang.ref.WeakReference;

/**
 * Holds the delegate weakly, so a posted notification does nothing once the delegate has been
 * collected.
 */
final class TimelineModel$ModelChangedRunnable implements Runnable {
    public TimelineModel$ModelChangedRunnable(WeakReference delegate) {
        mDelegate = delegate;
    }

    public void run() {
        TimelineModel$ITimelineModelDelegate delegate = (TimelineModel$ITimelineModelDelegate)mDelegate.get();
        if (delegate != null) {
            delegate.onModelContentChanged();
        }
    }

    /**
     * Lets the model reuse one runnable. A posted instance uses whichever reference is set when it
     * actually runs.
     */
    public void setDelegate(WeakReference delegate) {
        mDelegate = delegate;
    }

    private WeakReference mDelegate;
}
