/*
 * Builds photo items from a MediaStore images cursor row, taking names, row ID, path, location,
 * added and modified dates, MIME type and bucket from columns, and reading orientation, pixel size
 * and date taken from the image file itself. PHOTO_PROJECTION lists every column fromLocalCursor
 * reads, so a cursor queried with getProjection supplies them all. A date taken whose UTC year
 * falls before 1800 is discarded.
 */
package com.torbetix.lyve.content;

import static android.provider.MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME;
import static android.provider.MediaStore.Images.ImageColumns.DATA;
import static android.provider.MediaStore.Images.ImageColumns.DATE_ADDED;
import static android.provider.MediaStore.Images.ImageColumns.DATE_MODIFIED;
import static android.provider.MediaStore.Images.ImageColumns.DISPLAY_NAME;
import static android.provider.MediaStore.Images.ImageColumns.LATITUDE;
import static android.provider.MediaStore.Images.ImageColumns.LONGITUDE;
import static android.provider.MediaStore.Images.ImageColumns.MIME_TYPE;
import static android.provider.MediaStore.Images.ImageColumns.TITLE;
import static android.provider.MediaStore.Images.ImageColumns._ID;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.torbetix.lyve.util.DateUtils;
import com.torbetix.lyve.util.ExifUtils;
import com.torbetix.lyve.util.LyveLog;

import java.util.Calendar;
import java.util.Date;

public class PhotoItem extends ContentItem {
    private static final String TAG = LyveLog.makeTag(PhotoItem.class);
    /**
     * Earliest accepted year for a date taken, e.g. 1799 is rejected and 1800 accepted.
     */
    private static final int HISTORICAL_FIRST_PHOTO = 1800;
    /**
     * getProjection returns this same array, not a copy, so every caller shares one instance.
     */
    private static final String[] PHOTO_PROJECTION = {
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.TITLE,
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DESCRIPTION,
            MediaStore.Images.ImageColumns.LATITUDE,
            MediaStore.Images.ImageColumns.LONGITUDE,
            MediaStore.Images.ImageColumns.ORIENTATION,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.DATE_MODIFIED,
            MediaStore.Images.ImageColumns.MIME_TYPE,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
    };

    /**
     * Checks that the year of the date (in UTC) is not before {@link #HISTORICAL_FIRST_PHOTO}.
     */
    private static boolean dateIsValid(Date date) {
        boolean result = false;
        // The year is taken in UTC, so an instant near a new year is judged by its UTC year, not
        // the device's local one.
        Calendar c = DateUtils.calendarInstanceUTC();
        c.setTime(date);
        int _year = c.get(Calendar.YEAR);
        if (_year >= HISTORICAL_FIRST_PHOTO) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public static PhotoItem fromLocalCursor(ContentItem base, Cursor c) {
        PhotoItem pi;
        // A passed-in base must already be a PhotoItem, or the cast throws ClassCastException; it
        // is filled in place, so fields not set here keep their earlier values.
        if (base == null) {
            pi  = new PhotoItem();
        } else {
            pi = (PhotoItem) base;
        }
        pi.mDisplayName = c.getString(c.getColumnIndex(DISPLAY_NAME));
        pi.mTitle = c.getString(c.getColumnIndex(TITLE));
        // mId becomes the MediaStore row ID, while mCatalogId is left untouched.
        pi.mId = c.getLong(c.getColumnIndex(_ID));
        pi.mData = c.getString(c.getColumnIndex(DATA));
        pi.mLatitude = c.getDouble(c.getColumnIndex(LATITUDE));
        pi.mLongitude = c.getDouble(c.getColumnIndex(LONGITUDE));
        // Orientation comes from the file's EXIF data, not from the cursor's ORIENTATION column.
        pi.mOrientation = ExifUtils.getOrientationFromExif(pi.mData);
        setWidthHeight(pi);
        pi.mDateTaken = ExifUtils.getDateFromExif(pi.mData);
        // MediaStore stores these dates in seconds, so they are scaled to milliseconds, e.g. 1000
        // becomes 1,000,000.
        pi.mDateAdded = new Date(c.getLong(c.getColumnIndex(DATE_ADDED)) * 1000);
        pi.mDateModified = new Date(c.getLong(c.getColumnIndex(DATE_MODIFIED)) * 1000);
        pi.mMimeType = c.getString(c.getColumnIndex(MIME_TYPE));
        pi.mBucketName = c.getString(c.getColumnIndex(BUCKET_DISPLAY_NAME));

        // The date taken comes from EXIF, so it is null when the file has none and is also cleared
        // when its year predates 1800.
        if (pi.mDateTaken != null && !dateIsValid(pi.mDateTaken)) {
            pi.mDateTaken = null;
        }
        return pi;
    }

    public static String[] getProjection() {
        return PHOTO_PROJECTION;
    }

    private static void setWidthHeight(PhotoItem item) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the header without allocating pixels; if the file cannot be
        // decoded, BitmapFactory sets both dimensions to -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.mData, options);
        item.mWidth = options.outWidth;
        item.mHeight = options.outHeight;
    }
}
