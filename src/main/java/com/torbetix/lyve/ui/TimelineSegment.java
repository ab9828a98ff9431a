/*
 * Draws one year of the timeline, starting at the model's time: the content stacks for that year
 * above a ruler of year, month and day marks. The segment makes itself its model's delegate, and
 * when the model reports new content, onModelContentChanged copies the stacks and asks its own
 * delegate to lay out again. layout picks each stack's row from its index and its x position from
 * its date's fraction of the year, keeping in mDrawStacks only stacks not already covered in their
 * row. draw paints those stacks, asks for another frame while any says it is still loading, then
 * draws the ruler. Paints, month names and pixel sizes are static and shared by all instances.
 */
package com.torbetix.lyve.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.torbetix.lyve.util.DateUtils;
import com.torbetix.lyve.util.FontUtils;
import com.torbetix.lyve.util.FontUtils.Family;
import com.torbetix.lyve.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Loads and draws a segment of Mobjects.
 */
public class TimelineSegment
        implements TimelineContentStack.ITimelineContentDelegate, TimelineModel.ITimelineModelDelegate {
    /**
     * Ruler height in dp; converted to pixels in sLabelHeight.
     */
    private static final float LABEL_HEIGHT = 75;
    private static final int STACK_SPACING = 5;

    private static String[] mLongMonthNames;
    private static String[] mShortMonthNames;
    /**
     * Width of the widest short month name in mSubLabelPaint, used to decide whether month labels
     * fit.
     */
    private static float mMaxMonthNameWidth;
    /**
     * Ruler height plus a 6 dp gap, removed from the bottom of the stack area.
     */
    private static int sStackBottomOffset;
    private static Paint mSubLabelPaint;
    private static int sStackSpacing;
    private static int sLabelHeight;
    private static RangeScrollView.Cell mSublabelCell;
    private static Paint mTickPaint;
    private static Paint mYearTextPaint;

    /**
     * Screen width seen at the last draw; a change triggers a new layout. Zero before the first
     * draw.
     */
    private int mCellWidth;
    private TimelineModel mModel;
    private Calendar mRulerCalendar;
    /**
     * One rect per row, holding the union of the stacks already placed in that row.
     */
    private Rect[] mRenderedRowRects;
    /**
     * All stacks from the model, while mDrawStacks holds only those layout kept.
     */
    private Vector mStackResults = new Vector();
    private Vector mDrawStacks = new Vector();
    private Rect mStackLayoutRect = new Rect();
    private WeakReference mDelegate;

    /**
     * Pixel sizes are recomputed on each construction, but paints and month names only once.
     */
    public TimelineSegment(ITimelineSegmentDelegate delegate, TimelineModel model) {
        mDelegate = new WeakReference(delegate);
        sLabelHeight = Math.round(ScreenUtils.pxFromDp(LABEL_HEIGHT));
        sStackBottomOffset = Math.round(sLabelHeight + ScreenUtils.pxFromDp(6));
        sStackSpacing = (int)ScreenUtils.pxFromDp(STACK_SPACING);
        mModel = model;
        mModel.setDelegate(this);
        mRulerCalendar = DateUtils.calendarInstanceUTC();
        if (mYearTextPaint == null) {
            // Year text
            mYearTextPaint = new Paint();
            mYearTextPaint.setAntiAlias(true);
            mYearTextPaint.setTextSize(ScreenUtils.pxFromDp(28));
            mYearTextPaint.setTypeface(FontUtils.getFont(FontUtils.Family.HelveticaNeueLight));
            mYearTextPaint.setColor(Color.BLACK);
            mYearTextPaint.setTextAlign(Paint.Align.CENTER);
            // Scale ruler tick mark paint
            mTickPaint = new Paint();
            mTickPaint.setStrokeWidth(ScreenUtils.pxFromDp(2));
            mTickPaint.setColor(Color.rgb(128, 128, 128));
            mTickPaint.setStyle(Paint.Style.STROKE);
        }
        if (mShortMonthNames == null) {
            // Month text
            mSubLabelPaint = new Paint();
            mSubLabelPaint.setAntiAlias(true);
            mSubLabelPaint.setTextSize(ScreenUtils.pxFromDp(14));
            mSubLabelPaint.setTypeface(FontUtils.getFont(FontUtils.Family.HelveticaNeueMedium));
            mSubLabelPaint.setTextAlign(Paint.Align.CENTER);
            mSubLabelPaint.setColor(Color.BLACK);
            // Only the month is taken from this date; it is stepped twelve times and formatted in
            // the default locale.
            Calendar calendar = new GregorianCalendar(2013, 0, 1);
            SimpleDateFormat shortFormat = new SimpleDateFormat("LLL");
            SimpleDateFormat longFormat = new SimpleDateFormat("MMMM");
            mMaxMonthNameWidth = 0f;
            mShortMonthNames = new String[12];
            mLongMonthNames = new String[12];
            for (int i = 0; i < 12; i++) {
                mShortMonthNames[i] = shortFormat.format(calendar.getTime());
                mLongMonthNames[i] = longFormat.format(calendar.getTime());
                float width = mSubLabelPaint.measureText(mShortMonthNames[i]);
                if (width > mMaxMonthNameWidth) {
                    mMaxMonthNameWidth = width;
                }
                calendar.add(Calendar.MONTH, 1);
            }
        }
    }

    /**
     * Month cells are asked for as a twelfth of one of the view's getCellCount cells; labels are
     * drawn only when a month is at least twice the widest short name.
     */
    private void drawMonthRuler(TimelineView v, Canvas canvas, Rect rect, Rect visible) {
        // If enough space for a month width, render every month
        mSublabelCell = v.getCell(0, 1.0 / (12 * v.getCellCount()), mSublabelCell);
        if (mSublabelCell.size >= mMaxMonthNameWidth * 2) {
            // Starts at -1 so the first drawn cell is index 0; the cell crossing rect.right is
            // still drawn before the loop exits.
            int index = -1;
            RangeScrollView.Cell cell = mSublabelCell;
            while (cell.pos < rect.right) {
                cell = v.getCell(++index, 1.0 / (12 * v.getCellCount()), mSublabelCell);
                drawMonthRulerCell(cell, canvas, visible);
            }
        }
    }

    /**
     * The label is centered in the visible part of the cell; if too narrow and clipped on the
     * left, it slides left so its right end meets the visible right edge. E.g. visible left 0,
     * width 40, label width 100 give x -60 and center -10.
     */
    private void drawMonthRulerCell(RangeScrollView.Cell cell, Canvas canvas, Rect visible) {
        float x = Math.max(cell.pos, visible.left);
        float width = Math.min(cell.pos + cell.size, visible.right) - x;
        int y = visible.bottom - sLabelHeight;
        // Cells past December wrap, so index 13 is February.
        int monthNameIndex = cell.index % 12;
        String monthName;
        if (width > ScreenUtils.pxFromDp(150)) {
            monthName = mLongMonthNames[monthNameIndex];
        }
        else {
            monthName = mShortMonthNames[monthNameIndex];
        }
        float monthNameWidth = mSubLabelPaint.measureText(monthName);
        float minWidth = monthNameWidth + ScreenUtils.pxFromDp(20);
        if (minWidth > width) {
            if (x == visible.left) {
                x -= minWidth - width;
            }
        }
        else {
            minWidth = width;
        }
        // The year was set by drawRuler before this runs, so the day count below uses the
        // segment's year.
        mRulerCalendar.set(Calendar.MONTH, monthNameIndex);
        if (cell.size >= ScreenUtils.pxFromDp(1000)) {
            // Draw day ticks and leading number markers
            int dayCount = mRulerCalendar.getActualMaximum(Calendar.DATE);
            // Half a day's width: each number sits at a day's center and a tick at its end. E.g. a
            // 3100 px cell with 31 days gives 50, number at pos+50, tick at pos+100.
            float dayWidth = cell.size / dayCount / 2f;
            float dayX = cell.pos + dayWidth;
            float tickY = y + ScreenUtils.pxFromDp(5);
            float tickHalfY = y + ScreenUtils.pxFromDp(10);
            for (int i = 0; i < dayCount; i++) {
                canvas.drawText(String.valueOf(i + 1), dayX, y + ScreenUtils.pxFromDp(18),
                        mSubLabelPaint);

                dayX += dayWidth;
                // The last day's tick is 20 dp longer, marking the month end.
                canvas.drawLine(dayX, tickY, dayX, i + 1 < dayCount ? tickHalfY : tickHalfY +
                        ScreenUtils.pxFromDp(20), mTickPaint);

                dayX += dayWidth;
            }
            canvas.drawText(monthName, x + minWidth / 2, y + ScreenUtils.pxFromDp(37), mSubLabelPaint);
        }
        else if (cell.size >= ScreenUtils.pxFromDp(100)) {
            // Just draw centered month marker and tick at beginning
            canvas.drawText(monthName, x + minWidth / 2, y + ScreenUtils.pxFromDp(25),
                    mSubLabelPaint);
            // January gets no month tick here; drawRuler draws the year tick at the segment's left
            // edge.
            if (monthNameIndex != 0) {
                canvas.drawLine(x, y + ScreenUtils.pxFromDp(5), x,
                        y + ScreenUtils.pxFromDp(10), mTickPaint);
            }
        }
        else {
            // Draw a single short tick at the center of the cell
            canvas.drawLine(x + minWidth / 2, y + ScreenUtils.pxFromDp(5), x + minWidth / 2,
                    y + ScreenUtils.pxFromDp(10), mTickPaint);
        }
    }

    /**
     * Uses the UTC calendar, so the year label follows UTC. Must run before drawMonthRuler, which
     * reuses the calendar's year.
     */
    private void drawRuler(TimelineView v, Canvas canvas, Rect rect, Rect visible) {
        // Year marker text
        mRulerCalendar.setTimeInMillis(getTimeStart());
        String yearName = String.valueOf(mRulerCalendar.get(Calendar.YEAR));
        int y = rect.bottom;
        // Same slide rule as month labels, with 40 dp padding around the year text.
        float position = Math.max(rect.left, visible.left);
        float width = Math.min(rect.left + rect.width(), visible.right) - position;
        float minWidth = mYearTextPaint.measureText(yearName) + ScreenUtils.pxFromDp(40);
        if (minWidth > width) {
            if (position == visible.left) {
                position -= minWidth - width;
            }
        }
        else {
            minWidth = width;
        }
        canvas.drawText(yearName, position + minWidth / 2, y - ScreenUtils.pxFromDp(10),
                mYearTextPaint);

        // Year tick mark
        y = rect.bottom - sLabelHeight;
        // Tick runs from 5 dp below the ruler top down to a quarter of the ruler height.
        canvas.drawLine(rect.left, y + ScreenUtils.pxFromDp(5), rect.left,
                y + sLabelHeight / 4, mTickPaint);

        // Month labels/marks
        drawMonthRuler(v, canvas, rect, visible);
    }

    /**
     * Zero until a segment has been constructed.
     */
    public static int getRulerHeight() {
        return sLabelHeight;
    }

    private long getSegmentTimeSpan() {
        return getTimeEnd() - getTimeStart();
    }

    /**
     * Returns month/12 plus the day's share of the month plus half a day; e.g. the 16th of March
     * (month 2, 31 days) gives 2/12 + 15/31/12 + 1/31/24, about 0.208.
     */
    private double getStackLayoutPosition(long time, long timeSpan) {
        mRulerCalendar.setTimeInMillis(time);
        // Fraction of the year, centered within the day
        double position = mRulerCalendar.get(Calendar.MONTH) / 12.0;
        int day = mRulerCalendar.get(Calendar.DATE) - 1;
        int maxDay = mRulerCalendar.getActualMaximum(Calendar.DATE);
        position += day / (double)maxDay / 12.0;
        position += 1 / (double)maxDay / 24.0;
        return position;
    }

    public void draw(TimelineView v, Canvas canvas, Rect screen, Rect visible) {
        // Relayout only when the width changed after an earlier draw; layout shrinks
        // screen.bottom, so it is restored at once.
        if (mCellWidth != 0 && mCellWidth != screen.width()) {
            layout(screen, visible);
            screen.bottom += sStackBottomOffset;
        }
        mCellWidth = screen.width();
        // Shrink bounds to not include ruler area
        screen.bottom -= sStackBottomOffset;
        int count = mDrawStacks.size();
        boolean invalidate = false;
        int i = count;
        // Drawn back to front, so element 0 ends on top; getTappedStack checks from 0 to match.
        while (--i >= 0) {
            TimelineContentStack stack = (TimelineContentStack)mDrawStacks.elementAt(i);
            if (stack.isWithin(screen, visible)) {
                // A stack returning true still has content loading, so another frame is requested.
                boolean keepLoading = stack.draw(canvas, screen);
                invalidate = invalidate || keepLoading;
            }
        }
        if (invalidate) {
            ITimelineSegmentDelegate delegate = (ITimelineSegmentDelegate)mDelegate.get();
            if (delegate != null) {
                delegate.onInvalidate();
            }
        }
        // Restore bounds to original size
        screen.bottom += sStackBottomOffset;
        drawRuler(v, canvas, screen, visible);
    }

    /**
     * Returns the topmost hit stack, or null if none.
     */
    public TimelineContentStack getTappedStack(Point tapPoint) {
        int i = 0;
        int count = mDrawStacks.size();
        for (; i < count; i++) {
            TimelineContentStack stack = (TimelineContentStack)mDrawStacks.elementAt(i);
            if (stack.isHit(tapPoint)) {
                return stack;
            }
        }
        return null;
    }

    /**
     * One year minus one second after the start, in UTC; a start at midnight on 1 January ends at
     * 23:59:59 on 31 December.
     */
    public long getTimeEnd() {
        Calendar c = DateUtils.calendarInstanceUTC();
        c.setTimeInMillis(getTimeStart());
        c.add(Calendar.YEAR, 1);
        c.add(Calendar.SECOND, -1);
        return c.getTimeInMillis();
    }

    public long getTimeStart() {
        // Zero when no model is set.
        return mModel != null ? mModel.getTime() : 0;
    }

    /**
     * Layout Mobjects so that they're side by side
     * @param screen Frame of the TimelineView
     * @param visible Frame of the visible content on the screen
     */
    public void layout(Rect screen, Rect visible) {
        // Decrease height for month/ruler area
        screen.bottom -= sStackBottomOffset;

        // Determine collision rects
        Rect cellRect = TimelineContentStack.getStackRect(new Rect());
        int stackHeight = cellRect.height();
        // n stacks need n-1 gaps, hence the extra spacing; e.g. height 500, spacing 10, stack 110
        // give 510/120 = 4 rows. Needs room for at least one row.
        int rows = (screen.height() + sStackSpacing) / (sStackSpacing + stackHeight);

        mDrawStacks.clear();

        // Rects are reused when the row count is unchanged, only emptied.
        if (mRenderedRowRects == null || mRenderedRowRects.length != rows) {
            mRenderedRowRects = new Rect[rows];
            int i = mRenderedRowRects.length;
            while (--i >= 0) {
                mRenderedRowRects[i] = new Rect();
            }
        }
        else {
            for (Rect r : mRenderedRowRects) {
                r.setEmpty();
            }
        }

        int i = mStackResults.size();
        while (--i >= 0) {
            TimelineContentStack stack = (TimelineContentStack)mStackResults.elementAt(i);
            Rect stackRect = mStackLayoutRect;
            // Rows count up from the bottom; e.g. 4 rows and index 5 give row 2, whose top is two
            // stack-plus-gap heights above the bottom.
            int row = stack.getIndex() % rows + 1;
            int top = screen.bottom - (sStackSpacing + stackHeight) * row;
            stack.setTop(top);
            stack.layout(screen, getStackLayoutPosition(stack.getLayoutTime(), getSegmentTimeSpan()));
            Rect rowRect = mRenderedRowRects[row - 1];
            stack.getRect(stackRect);
            // Stack rects are relative to the segment; the offset makes them comparable with the
            // row rects.
            stackRect.offset(screen.left, 0);
            // Skip stacks fully covered by ones already placed in this row
            if (rowRect.isEmpty() || !rowRect.contains(stackRect)) {
                // The row area is widened 30 px left of each placed stack, and union gives a
                // bounding box, so a stack in a gap between two placed stacks also counts as
                // covered.
                stackRect.left -= 30;
                if (rowRect.isEmpty()) {
                    rowRect.set(stackRect);
                }
                else {
                    rowRect.union(stackRect);
                }
                mDrawStacks.add(stack);
            }
        }
    }

    /**
     * Runs on the UI thread via the model's posted runnable; replaces all results, then asks for a
     * new layout.
     */
    public void onModelContentChanged() {
        mStackResults.clear();
        mModel.getLoadContentResults(mStackResults);
        ITimelineSegmentDelegate delegate = (ITimelineSegmentDelegate)mDelegate.get();
        if (delegate != null) {
            delegate.onInvalidateLayout();
        }
    }

    public void onThumbnailLoaded() {
        ITimelineSegmentDelegate delegate = (ITimelineSegmentDelegate)mDelegate.get();
        if (delegate != null) {
            delegate.onInvalidate();
        }
    }

    /**
     * Clears the model's stacks and reruns its last range with this segment as content delegate.
     */
    public void reload() {
        mModel.reloadContent(this);
    }

    /**
     * Delegate interface.
     */
    public interface ITimelineSegmentDelegate {
        /**
         * Similar to View.invalidate(), request for the segment to draw itself.
         */
        void onInvalidate();

        /**
         * Called when new stacks arrived and their positions must be recomputed.
         */
        void onInvalidateLayout();
    }
}
