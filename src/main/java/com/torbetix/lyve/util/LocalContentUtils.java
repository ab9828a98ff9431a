package com.torbetix.lyve.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.torbetix.lyve.content.PhotoItem;
import com.torbetix.lyve.content.VideoItem;

/**
 * Queries of the device's media store: photo and video rows for the catalog scan, and its mini
 * thumbnails. The application hands over its content resolver at start.
 */
public class LocalContentUtils {
    private static final String TAG = LyveLog.makeTag(LocalContentUtils.class);
    private static final LocalContentUtils sInstance = new LocalContentUtils();

    private static final Uri PHOTOS = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /** DATE_ADDED is in seconds since the epoch. */
    private static final String ADDED_SINCE = MediaStore.MediaColumns.DATE_ADDED + " >= ?";
    private static final String ID_ABOVE = MediaStore.MediaColumns._ID + " > ?";

    private ContentResolver mContentResolver;

    public enum ThumbSize {
        Mini
    }

    public static LocalContentUtils getInstance() {
        return sInstance;
    }

    public void setContentResolver(ContentResolver contentResolver) {
        mContentResolver = contentResolver;
    }

    public ContentResolver getContentResolver() {
        return mContentResolver;
    }

    /** Highest _ID in the table, or -1 when it is empty or can't be read. */
    public int getMaxId(Uri uri) {
        Cursor cursor = mContentResolver.query(uri, new String[] {MediaStore.MediaColumns._ID}, null, null,
                MediaStore.MediaColumns._ID + " DESC");
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }

    public Cursor getPhotoCursor(String[] projection) {
        return mContentResolver.query(PHOTOS, projection, null, null, null);
    }

    /** Photos added at or after minDate, in ms since the epoch. */
    public Cursor getPhotoCursor(long minDate, String[] projection) {
        return mContentResolver.query(PHOTOS, projection, ADDED_SINCE, new String[] {String.valueOf(minDate / 1000)}, null);
    }

    public Cursor getVideoCursor(String[] projection) {
        return mContentResolver.query(VIDEOS, projection, null, null, null);
    }

    /** Videos added at or after minDate, in ms since the epoch. */
    public Cursor getVideoCursor(long minDate, String[] projection) {
        return mContentResolver.query(VIDEOS, projection, ADDED_SINCE, new String[] {String.valueOf(minDate / 1000)}, null);
    }

    /** Photos with an _ID above id; never null. */
    public Cursor getPhotosSince(int id) {
        return since(PHOTOS, PhotoItem.getProjection(), id);
    }

    /** Videos with an _ID above id; never null. */
    public Cursor getVideosSince(int id) {
        return since(VIDEOS, VideoItem.getProjection(), id);
    }

    private Cursor since(Uri uri, String[] projection, int id) {
        Cursor cursor = mContentResolver.query(uri, projection, ID_ABOVE, new String[] {String.valueOf(id)},
                MediaStore.MediaColumns._ID);
        return cursor != null ? cursor : new MatrixCursor(projection);
    }

    public Bitmap getThumbnail(Long id, boolean isPhoto) {
        return getThumbnail(id, isPhoto, ThumbSize.Mini);
    }

    /** The media store's thumbnail of the row, or null when there is none. */
    @SuppressWarnings("deprecation")
    public Bitmap getThumbnail(Long id, boolean isPhoto, ThumbSize size) {
        try {
            return isPhoto
                    ? MediaStore.Images.Thumbnails.getThumbnail(mContentResolver, id, MediaStore.Images.Thumbnails.MINI_KIND, null)
                    : MediaStore.Video.Thumbnails.getThumbnail(mContentResolver, id, MediaStore.Video.Thumbnails.MINI_KIND, null);
        } catch (RuntimeException e) {
            Log.w(TAG, "getThumbnail " + id + ": " + e);
            return null;
        }
    }
}
