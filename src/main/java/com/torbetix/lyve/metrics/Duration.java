/*
 * Records one timed visit to a Location for metrics. Constructors that take a location stamp the
 * start time from the wall clock, a later setEndTime call closes the span, and toString formats
 * the location, elapsed time and both dates through DateUtils. Catalog id, visible range and
 * session id are optional fields that callers fill in.
 */
package com.torbetix.lyve.metrics;

import com.torbetix.lyve.util.DateUtils;
import com.torbetix.lyve.util.LyveLog;

public class Duration {
    private static final String TAG = LyveLog.makeTag( Duration.class );

    private Location mLocation;
    private Long mStartTime;
    private Long mEndTime;
    private Long mRangeStart;
    private Long mRangeEnd;
    private long mCatalogId;
    private Long mSessionId;

    /**
     * Leaves location, times, range and session unset (null), with catalog id at 0.
     */
    public Duration() {
    }

    public Duration( Location location ) {
        mLocation = location;
        mStartTime = System.currentTimeMillis();
    }

    public Duration( Location location, long catalogId ) {
        this( location );
        mCatalogId = catalogId;
    }

    /**
     * Range end stays null until setRangeEnd is called.
     */
    public Duration( Location location, long catalogId, long rangeStart ) {
        this( location );
        mCatalogId = catalogId;
        mRangeStart = rangeStart;
    }

    /**
     * Both null and 0 count as no date and give null, which string concatenation prints as "null".
     */
    static String getDateString( Long dateMillis ) {
        if ( dateMillis == null ||  dateMillis == 0 ) {
            return null;
        }
        return DateUtils.getLongishDate( dateMillis );
    }

    /**
     * If either end is missing the result is "0"; otherwise the millisecond difference goes to
     * DateUtils, e.g. start 1000 and end 4000 pass 3000.
     */
    static String getDurationString( Long start, Long end ) {
        if ( start == null || end == null ) {
            return "0";
        }
        return DateUtils.getDuration( end - start );
    }

    public long getCatalogId() {
        return mCatalogId;
    }

    public Long getEndTime() {
        return mEndTime;
    }

    public Location getLocation() {
        return mLocation;
    }

    public Long getRangeEnd() { return mRangeEnd; }

    public Long getRangeStart() { return mRangeStart; }

    public Long getSessionId() { return mSessionId; }

    public Long getStartTime() {
        return mStartTime;
    }

    /**
     * Uses the same clock as the constructor, so end minus start is the elapsed wall time.
     */
    public void setEndTime() {
        mEndTime = System.currentTimeMillis();
    }

    public void setEndTime( long endTime ) {
        mEndTime = endTime;
    }

    public void setRangeEnd( long lastVisible ) {
        mRangeEnd = lastVisible;
    }

    public void setRangeStart( long firstVisible ) {
        mRangeStart = firstVisible;
    }

    public void setSessionId( Long sessionId ) {
        mSessionId = sessionId;
    }

    @Override
    public String toString() {
        return ", location: " + mLocation + "(" + mLocation.getId() + ")"
                + ", duration: " + getDurationString( mStartTime, mEndTime )
                + ", start: " + getDateString( mStartTime )
                + ", end: " + getDateString( mEndTime );
    }
}
