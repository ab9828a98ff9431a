/*
 * Turns one whole-range TimelineModel into yearly segments and notifies a weakly held delegate
 * once the model reports loaded content. The constructor starts the load, and
 * onModelContentChanged sets up the shared UTC calendar, the first year's start time and the year
 * count. getTime and getSegment reuse that calendar, so they need a completed load first.
 */
package com.torbetix.lyve.ui;

import com.torbetix.lyve.util.DateUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;

/**
 * Timeline Adapter exposes the timeline as one segment per year,
 * from the year of the earliest content up to the current year.
 */
public class TimelineAdapter implements TimelineModel.ITimelineModelDelegate {
    private WeakReference mDelegate;
    private boolean mIsLoaded;
    private TimelineModel mModel;

    private Calendar mCalendar;
    private HashMap mSegments = new HashMap();
    private long mStartTime;
    /**
     * -1 means not loaded yet, both before the first model callback and after reset.
     */
    private int mYearCount = -1;

    public interface ITimelineAdapterDelegate {
        public void onTimelineAdapterChanged();
    }

    public TimelineAdapter(ITimelineAdapterDelegate delegate) {
        mDelegate = new WeakReference(delegate);
        mModel = new TimelineModel();
        mModel.setDelegate(this);
        mModel.loadContent(null, 0, 0);
    }

    public int getCount() {
        return mYearCount;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Segments are cached by their year-start millis. A new segment covers that instant through
     * one second before the next year's start, for example Jan 1 00:00:00 to Dec 31 23:59:59 UTC.
     */
    public TimelineSegment getSegment(int position, TimelineSegment.ITimelineSegmentDelegate delegate) {
        long time = getTime(position);
        TimelineSegment segment = (TimelineSegment) mSegments.get(time);
        if (segment == null) {
            mCalendar.setTimeInMillis(time);
            mCalendar.add(Calendar.YEAR, 1);
            mCalendar.add(Calendar.SECOND, -1);
            TimelineModel model = new TimelineModel();
            segment = new TimelineSegment(delegate, model);
            model.loadContent(segment, time, mCalendar.getTimeInMillis());
            mSegments.put(time, segment);
        }
        return segment;
    }

    /**
     * With the start in 2019, position 2 gives Jan 1 2021 00:00:00 UTC.
     */
    public long getTime(int position) {
        mCalendar.setTimeInMillis(mStartTime);
        mCalendar.add(Calendar.YEAR, position);
        return mCalendar.getTimeInMillis();
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    @Override
    public void onModelContentChanged() {
        // If the first distinct day falls in 2019 and the current year is 2024, the count is 2024
        // - 2019 + 1 = 6 years.
        mCalendar = DateUtils.calendarInstanceUTC();
        int yearEnd = mCalendar.get(Calendar.YEAR);
        if (mModel.getDistinctDayCount() > 0) {
            mCalendar.setTimeInMillis(mModel.getDistinctDay(0));
            int yearStart = mCalendar.get(Calendar.YEAR);
            mCalendar.set(yearStart, 0, 1, 0, 0, 0);
            mStartTime = mCalendar.getTimeInMillis();
            mYearCount = yearEnd - yearStart + 1;
        } else {
            mStartTime = mCalendar.getTimeInMillis();
            mYearCount = 0;
        }
        // Segments that are already cached re-query their own models, so open years stay current.
        for (TimelineSegment segment : (Collection<TimelineSegment>) mSegments.values()) {
            segment.reload();
        }
        mIsLoaded = true;
        ITimelineAdapterDelegate delegate = null;
        if (mDelegate != null) {
            delegate = (ITimelineAdapterDelegate) mDelegate.get();
        }
        if (delegate != null) {
            delegate.onTimelineAdapterChanged();
        }
    }

    public void reset() {
        mIsLoaded = false;
        mYearCount = -1;
        // Cached segments are kept, and they reload when the model calls back.
        mModel.loadContent(null, 0, 0);
    }
}
