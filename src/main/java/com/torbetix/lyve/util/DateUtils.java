package com.torbetix.lyve.util;

import android.content.res.Resources;
import android.util.Log;

import com.torbetix.lyve.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils {
    private static final String TAG = LyveLog.makeTag(DateUtils.class);

    /**
     * Gets a calendar instance in the UTC time zone for internal use.  
     */
    public static Calendar calendarInstanceUTC() {
        return Calendar.getInstance(timeZoneUTC());
    }

    /**
     * Shift a date by the default time zone offset to get UTC millis.
     * 
     * @param date
     * @return
     */
    public static long dateToUTCMillis(Date date) {
        // Uses the device default zone. The offset is positive east of UTC, so in a UTC+2 zone
        // 7,200,000 ms are added.
        Calendar cal = Calendar.getInstance();
        long ret = date.getTime();
        ret += cal.getTimeZone().getOffset(date.getTime());
        return ret;
    }

    public static String getDuration(long duration) {
        String[] stringUnits = {
                " days",
                " hours",
                " minutes",
                " seconds",
                " ms"
        };
        TimeUnit[] units = new TimeUnit[] {
                TimeUnit.DAYS,
                TimeUnit.HOURS,
                TimeUnit.MINUTES,
                TimeUnit.SECONDS,
                TimeUnit.MILLISECONDS
        };
        // Breaks the duration into days, hours, minutes, seconds and ms, each unit taking what the
        // larger ones leave. 90,061,001 ms gives "1 days, 1 hours, 1 minutes, 1 seconds, 1 ms".
        Long[] values = new Long[units.length];

        // calculate the largest unit
        values[0] = units[0].convert(duration, TimeUnit.MILLISECONDS);
        long diff = duration - units[0].toMillis(values[0]);

        for (int i = 1; i < units.length; i++) {
            values[i] = units[i].convert(diff, TimeUnit.MILLISECONDS);
            diff -= units[i].toMillis(values[i]);
        }

        // skip the leading zeros, print the rest
        StringBuilder sb = new StringBuilder(64);
        // Zeros before the first non-zero unit are skipped, but later zeros are kept: 3,600,000
        // gives "1 hours, 0 minutes, 0 seconds, 0 ms", and 0 gives an empty string.
        boolean startPrinting = false;
        for (int i = 0; i < units.length; i++) {
            if (!startPrinting && values[i] != 0)
                startPrinting = true;
            if (startPrinting) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(values[i]);
                sb.append(stringUnits[i]);
            }

        }
        return sb.toString();
    }

    /**
     * Given a specific GMT time, calculate milliseconds to midnight
     * 
     * @param gmt_now
     * @return
     */
    public static long getDurationTillMidnightUTC(GregorianCalendar gmt_now) {

        long fromTime = gmt_now.getTimeInMillis();

        int currYear = gmt_now.get(Calendar.YEAR);
        int currMonth = gmt_now.get(Calendar.MONTH);
        int currDay = gmt_now.get(Calendar.DAY_OF_MONTH);
        int currHour = gmt_now.get(Calendar.HOUR_OF_DAY);
        int currMin = gmt_now.get(Calendar.MINUTE);
        int currSec = gmt_now.get(Calendar.SECOND);
        Log.d(TAG, "fromTime=" + currYear + "-" + currMonth + "-"
                + currDay + " " + currHour + ":" + currMin + ":"
                + currSec);

        // Year, month and day come from gmt_now's zone and are set on a calendar in that same
        // zone. The target is 23:59:00.000 of that day.
        GregorianCalendar tomorrow = new GregorianCalendar(gmt_now.getTimeZone());
        tomorrow.set(Calendar.YEAR, currYear);
        tomorrow.set(Calendar.MONTH, currMonth);
        tomorrow.set(Calendar.DAY_OF_MONTH, currDay);
        tomorrow.set(Calendar.HOUR_OF_DAY, 23);
        tomorrow.set(Calendar.MINUTE, 59);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);

        // in milliseconds
        long midnight = tomorrow.getTimeInMillis();
        // Negative if gmt_now is later than that target.
        long duration = midnight - fromTime;
        Log.d(TAG, "DURATION till midnight = " + duration
                + "(ms),   or MIN=" + ((duration / 1000) / 60));
        return duration;
    }

    /**
     * Get friendly date description for UI, comparing the UTC day and month
     * of the timestamp with today.
     * 
     * @param res
     * @param timestamp
     * @return
     */
    public static String getFriendlyDateDescription(Resources res, long timestamp) {
        if (res == null) {
            return "";
        }

        // Year, month and day-of-year are compared, all in UTC.
        Calendar nowCal = Calendar.getInstance(timeZoneUTC());
        Calendar origCal = Calendar.getInstance(timeZoneUTC());
        origCal.setTimeInMillis(timestamp);

        int currMonth = nowCal.get(Calendar.MONTH);
        int currDay = nowCal.get(Calendar.DAY_OF_YEAR);
        int origMonth = origCal.get(Calendar.MONTH);
        int origDay = origCal.get(Calendar.DAY_OF_YEAR);
        String ret;

        boolean sameYear = nowCal.get(Calendar.YEAR) == origCal.get(Calendar.YEAR);
        if (currDay == origDay && sameYear) {
            ret = res.getString(R.string.date_today);
        } else if (sameYear && (Math.abs(currDay - origDay) > 3) && (Math.abs(currDay - origDay) < 362)) {
            if (currMonth == origMonth)
                ret = res.getString(R.string.date_this_month);
            else
                ret = res.getString(R.string.date_this_year);
        } else {
            ret = res.getString(R.string.date_previous);
        }
        return ret;
    }

    /**
     * Text description of the date - Wed, Jul 22, 2011 3:41 PM
     * 
     * @param millis
     * @return
     */
    public static String getLongishDate(long millis) {
        return getLongishDate(millis, null);
    }

    /**
     * 
     * @param millis
     * @param tz Optional, can be null
     * @return
     */
    public static String getLongishDate(long millis, TimeZone tz) {
        Date date = new Date(millis);
        // Prepends the weekday, such as "Wed, ", to the medium date and short time, with both
        // formats sharing the optional zone.
        DateFormat dateFormat = new SimpleDateFormat("EEE, ");
        DateFormat timeFormat = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM,
                java.text.DateFormat.SHORT);
        if (tz != null) {
            dateFormat.setTimeZone(tz);
            timeFormat.setTimeZone(tz);
        }
        return dateFormat.format(date) + (timeFormat.format(date));
    }

    /**
     * Text description of the date - Dec 27, 2012
     * 
     * @param millis
     * @return
     */
    public static String getShortDate(long millis) {
        return getShortDate(millis, null);
    }

    /**
     * Text description of the date - Dec 27, 2012
     * 
     * @param millis
     * @param tz Optional, can be null
     * @return
     */
    public static String getShortDate(long millis, TimeZone tz) {
        Date date = new Date(millis);
        DateFormat dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM);
        if (tz != null)
            dateFormat.setTimeZone(tz);
        return dateFormat.format(date);
    }

    /**
     * Text description of the date/time - 12/27/12 3:01 PM
     * 
     * @param millis
     * @return
     */
    public static String getShortDateTime(long millis) {
        return getShortDateTime(millis, null);
    }

    /**
     * Text description of the date/time - 12/27/12 3:01 PM
     * 
     * @param millis
     * @param tz Optional, can be null
     * @return
     */
    public static String getShortDateTime(long millis, TimeZone tz) {
        Date date = new Date(millis);
        DateFormat dateFormat = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT,
                java.text.DateFormat.SHORT);
        if (tz != null)
            dateFormat.setTimeZone(tz);
        return dateFormat.format(date);
    }

    /**
     * Text description of the date - July 21, 2011
     * 
     * @param millis
     * @return
     */
    public static String getShortishDate(long millis) {
        return getShortishDate(millis, null);
    }

    /**
     * Text description of the date - November 21, 2011
     * 
     * @param millis
     * @param tz Optional, can be null
     * @return
     */
    public static String getShortishDate(long millis, TimeZone tz) {
        Date date = new Date(millis);
        DateFormat dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG);
        if (tz != null)
            dateFormat.setTimeZone(tz);
        return dateFormat.format(date);
    }

    /**
     * Text description of the date - Jul 22, 2011 3:41 PM
     * 
     * @param millis
     * @return
     */
    public static String getShortishDateTime(long millis) {
        return getShortishDateTime(millis, null);
    }

    /**
     * Text description of the date - Jul 22, 2011 3:41 PM
     * 
     * @param millis
     * @param tz Optional, can be null
     * @return
     */
    public static String getShortishDateTime(long millis, TimeZone tz) {
        Date date = new Date(millis);
        DateFormat dateFormat = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM,
                java.text.DateFormat.SHORT);
        if (tz != null)
            dateFormat.setTimeZone(tz);
        return dateFormat.format(date);
    }

    /**
     * Text description of the time 3:41 PM
     * 
     * @param millis
     * @return
     */
    public static String getTimeOnly(long millis) {
        return getTimeOnly(millis, null);
    }

    /**
     * Text description of the time 3:41 PM
     * 
     * @param millis
     * @param tz Optional, can be null
     * @return
     */
    public static String getTimeOnly(long millis, TimeZone tz) {
        // Without tz the time is shown in the device default zone, despite the variable name.
        Date utcDate = new Date(millis);
        DateFormat timeFormat = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT);
        if (tz != null)
            timeFormat.setTimeZone(tz);
        return timeFormat.format(utcDate);
    }

    /**
     * Text description of the date - Wed Jul 22 07:41:00 UTC 2011
     * 
     * @param millis
     * @return
     */
    public static String getUTCDate(long millis) {
        Date utcDate = new Date(millis);
        // HH is the 24-hour clock.
        SimpleDateFormat shortFormat = new SimpleDateFormat(
                "EEE MMM dd HH:mm:ss z yyyy");
        shortFormat.setTimeZone(timeZoneUTC());

        return shortFormat.format(utcDate);
    }

    // ---------------------------------------------
    // TIME ZONE UTILITIES
    // ---------------------------------------------
    /**
     * Gets the Time Zone for the device (e.g. America/Los Angeles) 
     * @return The Default time zone for the device.  
     */
    public static TimeZone timeZoneDefault() {
        return TimeZone.getDefault();
    }

    /**
     * Gets UTC/GMT time zone  
     * @return Time zone for UTC/GMT  
     */
    public static TimeZone timeZoneUTC() {
        return TimeZone.getTimeZone("UTC");
    }

    public static Date utcMillisToDate(long utcMillis) {
        Calendar cal = Calendar.getInstance();
        // Subtracts the offset that dateToUTCMillis adds. The offset is taken at utcMillis itself,
        // so near a DST change the round trip can differ by an hour.
        long ret = utcMillis - cal.getTimeZone().getOffset(utcMillis);
        cal.setTimeInMillis(ret);
        return cal.getTime();
    }
}
