/*
 * Image and video rows are kept in two in-memory SQLite tables with the same columns. The URI
 * picks the table: "video" if it has a "video" path segment, "images" otherwise. Before each
 * query, sync compares files to rows by absolute path and inserts only files that have no row yet,
 * so a file already listed keeps its id.
 */
package com.torbetix.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Host piece Robolectric lacks: the system media store ("media" provider) over the device's camera
 * folder, DCIM/Camera on external storage. Each query first scans the folder into an in-memory
 * table, so files added there show up with new, higher ids; then it runs the query for real. A row
 * holds what the system's store holds: the file's size in bytes, an image's width and height.
 * {@link #scan} tells content observers that the folder changed, as the media scanner does. A row's
 * file opens read only, which is what the system's thumbnail loader reads. A file elsewhere joins the
 * store when the media scanner is asked for it ({@link #add}).
 */
public class MediaStoreStandIn extends ContentProvider {

    private static final String[] COLUMNS = {"_id INTEGER PRIMARY KEY", "_data TEXT UNIQUE",
            "_display_name TEXT", "title TEXT", "description TEXT", "mime_type TEXT",
            "bucket_display_name TEXT", "latitude REAL", "longitude REAL", "orientation INTEGER",
            "date_added INTEGER", "datetaken INTEGER", "date_modified INTEGER", "duration INTEGER",
            "resolution TEXT", "bookmark INTEGER", "width INTEGER", "height INTEGER", "_size INTEGER"};

    private SQLiteDatabase mDb;
    private static final java.util.Set<File> sScanned = new java.util.TreeSet<>();

    public static File cameraFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
    }

    /** Tells the observers of both tables that the camera folder may have changed. */
    public static void scan(android.content.Context context) {
        context.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        context.getContentResolver().notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
    }

    /** Adds a scanned file anywhere on the device, tells the observers, and gives the file's row. */
    public static Uri add(android.content.Context context, String path) {
        synchronized (sScanned) {
            sScanned.add(new File(path));
        }
        scan(context);
        boolean video = path.toLowerCase(Locale.US).endsWith(".mp4");
        Uri table = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor c = context.getContentResolver().query(table, new String[] {"_id"}, "_data = ?",
                new String[] {path}, null)) {
            return c != null && c.moveToFirst() ? android.content.ContentUris.withAppendedId(table, c.getLong(0)) : null;
        }
    }

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        for (String table : new String[] {"images", "video"}) {
            mDb.execSQL("CREATE TABLE " + table + " (" + String.join(", ", COLUMNS) + ")");
        }
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().contains("video") ? "video" : "images";
    }

    private synchronized void sync(String table) {
        File[] found = cameraFolder().listFiles();
        java.util.List<File> files = new java.util.ArrayList<>();
        if (found != null) {
            files.addAll(java.util.Arrays.asList(found));
        }
        java.util.Collections.sort(files);
        synchronized (sScanned) {
            files.addAll(sScanned);
        }
        for (File file : files) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase(Locale.US);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (mime == null || !mime.startsWith(table.equals("video") ? "video/" : "image/")) {
                continue;
            }
            try (Cursor c = mDb.query(table, new String[] {"_id"}, "_data = ?",
                    new String[] {file.getAbsolutePath()}, null, null, null)) {
                if (c.moveToFirst()) {
                    continue;
                }
            }
            mDb.insert(table, null, describe(file, mime));
        }
    }

    private static ContentValues describe(File file, String mime) {
        ContentValues v = new ContentValues();
        String name = file.getName();
        long modified = file.lastModified();
        long taken = modified;
        v.put("_data", file.getAbsolutePath());
        v.put("_display_name", name);
        v.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        v.put("mime_type", mime);
        v.put("bucket_display_name", file.getParentFile().getName());
        v.put("date_added", modified / 1000);
        v.put("date_modified", modified / 1000);
        v.put("bookmark", 0);
        v.put("_size", file.length());
        if (mime.startsWith("image/")) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            if (bounds.outWidth > 0) {
                v.put("width", bounds.outWidth);
                v.put("height", bounds.outHeight);
            }
            try {
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                String when = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
                if (when == null) {
                    when = exif.getAttribute(ExifInterface.TAG_DATETIME);
                }
                if (when != null) {
                    taken = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(when).getTime();
                }
                float[] latLong = new float[2];
                if (exif.getLatLong(latLong)) {
                    v.put("latitude", latLong[0]);
                    v.put("longitude", latLong[1]);
                }
                switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90: v.put("orientation", 90); break;
                    case ExifInterface.ORIENTATION_ROTATE_180: v.put("orientation", 180); break;
                    case ExifInterface.ORIENTATION_ROTATE_270: v.put("orientation", 270); break;
                    default: v.put("orientation", 0);
                }
            } catch (IOException | ParseException e) {
                v.put("orientation", 0);
            }
        } else {
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            try {
                r.setDataSource(file.getAbsolutePath());
                String duration = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String w = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String h = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                v.put("duration", duration == null ? 0 : Long.parseLong(duration));
                if (w != null && h != null) {
                    v.put("resolution", w + "x" + h);
                }
            } catch (RuntimeException e) {
                v.put("duration", 0);
            } finally {
                try {
                    r.release();
                } catch (IOException | RuntimeException ignored) {
                }
            }
        }
        v.put("datetaken", taken);
        return v;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        sync(table);
        return mDb.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** The MIME type of a row, so that the system's thumbnail loader knows what it opens. */
    @Override
    public String getType(Uri uri) {
        return row(uri, "mime_type");
    }

    /** The file of a row, read only: the system makes its thumbnails from it. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = row(uri, "_data");
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // The mode argument is ignored and the file always opens read only, unlike the system
        // media store, which also opens rows for writing when asked.
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    private synchronized String row(Uri uri, String column) {
        try (Cursor c = mDb.query(table(uri), new String[] {column}, "_id = ?",
                new String[] {uri.getLastPathSegment()}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts are ignored and give null, unlike the system media store, which adds a row and
        // returns its URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is deleted and the count is always 0, unlike the system media store, which
        // removes the matching rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Nothing is updated and the count is always 0, unlike the system media store, which
        // changes the matching rows.
        return 0;
    }
}
