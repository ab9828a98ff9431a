/*
 * Runs on a pool thread to turn a time range into per-day content stacks. loadContent and
 * reloadContent record the range and a content delegate, then submit this object to
 * ThreadPoolUtils. run builds a static list of distinct day timestamps from the catalog digest
 * summary when the list is null, under sDayPartCursorLock. It then walks the days inside
 * [mStartTime, mEndTime], reusing stacks from a static soft-reference cache keyed by day, and
 * appends them to mStacks. Finally it posts a ModelChangedRunnable to the UI thread, and the
 * weakly held model delegate copies the stacks out through getLoadContentResults.
 */
package com.torbetix.lyve.ui;

import android.database.StaleDataException;
import android.util.Log;

import com.torbetix.agentlib.ALCursor;
import com.torbetix.agentlib.Mobject;
import com.torbetix.agentlib.Mobject.DigestFields;
import com.torbetix.lyve.MainActivity;
import com.torbetix.lyve.util.CatalogUtils;
import com.torbetix.lyve.util.ThreadPoolUtils;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

/**
 * The aggregation and fetching of batches of content for a {@link TimelineView}.
 */
public class TimelineModel implements Runnable {
    /**
     * Per-instance cursor, kept so a rebuild of the day list can reset it instead of querying
     * again.
     */
    private ALCursor mDistinctDayCursor;
    private TimelineContentStack.ITimelineContentDelegate mContentDelegate;
    private WeakReference mDelegate;
    private ModelChangedRunnable mModelChangedRunnable;
    private Vector mStacks = new Vector();
    private long mStartTime;
    private long mEndTime;
    private TimelineContentStack mKeyStack;
    private static Object sDayPartCursorLock = new Object();
    /**
     * Day timestamp to SoftReference of its stack, so memory pressure may drop stacks and run
     * rebuilds them. It is cleared whenever the day list is rebuilt.
     */
    private static HashMap sStackCache;
    /**
     * Null until the first run and after reset; the binary search in run requires it to be in
     * ascending order.
     */
    private static Vector sDistinctDays;

    /**
     * Only drops the shared list: the next run rebuilds it and clears the stack cache, and a run
     * already looping over days stops at its next day.
     */
    public static void reset() {
        synchronized (sDayPartCursorLock) {
            sDistinctDays = null;
        }
    }

    /**
     * Requires a built list and an index below getDistinctDayCount.
     */
    public long getDistinctDay(int index) {
        synchronized (sDayPartCursorLock) {
            return ((Long)sDistinctDays.elementAt(index)).longValue();
        }
    }

    public long getDistinctDayCount() {
        synchronized (sDayPartCursorLock) {
            return sDistinctDays != null ? sDistinctDays.size() : 0;
        }
    }

    /**
     * Appends to the caller's vector without clearing it and returns that same vector.
     */
    public Vector getLoadContentResults(Vector stackResults) {
        synchronized (mStacks) {
            stackResults.addAll(mStacks);
        }
        return stackResults;
    }

    public long getTime() {
        return mStartTime;
    }

    /**
     * Load the content between the specified time range.
     * @param start inclusive start time in millis
     * @param end inclusive end time in millis
     */
    public void loadContent(TimelineContentStack.ITimelineContentDelegate delegate,
                            long start, long end) {
        // loadContent does not clear mStacks, so stacks from earlier loads stay unless
        // resetContentResults or reloadContent ran first.
        mStartTime = start;
        mEndTime = end;
        mContentDelegate = delegate;
        ThreadPoolUtils.execute(this);
    }

    /**
     * Reload the last load request.
     */
    public void reloadContent(TimelineContentStack.ITimelineContentDelegate delegate) {
        mContentDelegate = delegate;
        synchronized (mStacks) {
            mStacks.clear();
        }
        ThreadPoolUtils.execute(this);
    }

    public void resetContentResults() {
        synchronized (mStacks) {
            mStacks.clear();
        }
    }

    @Override
    public void run() {
        int startIndex;
        int count;
        Vector days;
        synchronized (sDayPartCursorLock) {
            if (sDistinctDays == null) {
                Vector distinctDays = sDistinctDays = new Vector();
                // The first build queries the catalog; later rebuilds rewind the same cursor.
                if (mDistinctDayCursor == null) {
                    mDistinctDayCursor = CatalogUtils.getCB().getDigestSummary();
                }
                else {
                    mDistinctDayCursor.reset();
                }
                ALCursor cursor = mDistinctDayCursor;
                // A StaleDataException rewinds the cursor and refills the whole list, re-reading
                // the count each pass.
                while (true) {
                    int cursorCount = cursor.getCount();
                    distinctDays.setSize(cursorCount);
                    try {
                        for (int i = 0; i < cursorCount; i++) {
                            // Rows are stored in reverse cursor order, e.g. with 3 rows cursor row
                            // 0 lands at index 2.
                            int index = cursorCount - i - 1;
                            distinctDays.setElementAt(cursor.getMobject(i)
                                    .getLongField(Mobject.DigestFields.EXPERIENCE_DATE), index);
                        }
                        break;
                    } catch (StaleDataException ex) {
                        Log.e("TimelineModel", "Caught StaleDataException (getDistinctDateParts): " +
                                ex.getMessage());
                        cursor.reset();
                    }
                }
                if (sStackCache == null) {
                    sStackCache = new HashMap();
                }
                else {
                    sStackCache.clear();
                }
            }
            // A miss returns -(insertion point) - 1; e.g. days [10, 20, 30] with start 15 give -2,
            // turned into index 1, the first day at or after the start.
            startIndex = Collections.binarySearch(sDistinctDays, mStartTime);
            if (startIndex < 0) {
                startIndex = -startIndex - 1;
            }
            count = sDistinctDays.size();
            days = sDistinctDays;
        }

        if (mContentDelegate != null) {
            for (int i = startIndex; i < count; i++) {
                long day;
                // The lock is retaken for each day so reset() can cut a long load short. A null
                // or replaced list ends the loop.
                synchronized (sDayPartCursorLock) {
                    if (sDistinctDays != days) {
                        // Distinct days were reset; stop loading
                        break;
                    }
                    day = ((Long)sDistinctDays.elementAt(i)).longValue();
                }
                // Days before the start are skipped and the first day after the end stops the
                // walk, which relies on ascending order.
                if (day < mStartTime) {
                    continue;
                }
                else if (day > mEndTime) {
                    // Nothing more to load
                    break;
                }

                SoftReference cachedStackRef;
                synchronized (sStackCache) {
                    cachedStackRef = (SoftReference)sStackCache.get(day);
                }
                TimelineContentStack stack = cachedStackRef != null ?
                        (TimelineContentStack)cachedStackRef.get() : null;
                if (stack == null) {
                    // A new stack is created when the day was never cached or its soft reference
                    // was cleared.
                    stack = new TimelineContentStack(mContentDelegate, day);
                    if (stack != null) {
                        synchronized (sStackCache) {
                            sStackCache.put(day, new SoftReference(stack));
                        }
                    }
                }
                if (stack != null) {
                    // The index counts from the first day in range, so that day gets 0;
                    // TimelineSegment.layout picks a row from it.
                    stack.setIndex(i - startIndex);
                    synchronized (mStacks) {
                        mStacks.add(stack);
                    }
                }
            }

            // Cleared so a later run without a new delegate adds no stacks and only sends the
            // change notice.
            mContentDelegate = null;
        }

        if (mDelegate != null) {
            // One runnable is reused and only its delegate reference is swapped.
            if (mModelChangedRunnable == null) {
                mModelChangedRunnable = new ModelChangedRunnable(mDelegate);
            }
            else {
                mModelChangedRunnable.setDelegate(mDelegate);
            }
            MainActivity.getInstance().runOnUiThread(mModelChangedRunnable);
        }
    }

    /**
     * A null delegate is ignored and the previous one is kept.
     */
    public void setDelegate(ITimelineModelDelegate delegate) {
        if (delegate != null) {
            mDelegate = new WeakReference(delegate);
        }
    }

    /**
     * Delegate interface.
     */
    public interface ITimelineModelDelegate {
        void onModelContentChanged();
    }

    /**
     * Holds the delegate weakly; if it has been collected the notice is dropped.
     */
    static final class ModelChangedRunnable implements Runnable {
        public ModelChangedRunnable(WeakReference delegate) {
            mDelegate = delegate;
        }

        public void run() {
            ITimelineModelDelegate delegate = (ITimelineModelDelegate)mDelegate.get();
            if (delegate != null) {
                delegate.onModelContentChanged();
            }
        }

        public void setDelegate(WeakReference delegate) {
            mDelegate = delegate;
        }

        private WeakReference mDelegate;
    }
}
