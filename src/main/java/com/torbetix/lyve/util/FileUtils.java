package com.torbetix.lyve.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Where the agent keeps its data (blobs, databases, keys) and small file helpers. The *Uri getters
 * give the plain absolute paths that the agent configuration takes.
 */
public class FileUtils {
    private static final String TAG = LyveLog.makeTag(FileUtils.class);

    private static final String CATALOG_DB = "catalog.db";
    private static final String LOG_DB = "log.db";
    private static final String METRICS_DB = "metrics.db";

    public static File getBlobDirectory(Context context) {
        return makeDir(new File(context.getFilesDir(), "blobs"));
    }

    public static File getCacheBlobDirectory(Context context) {
        return makeDir(new File(context.getCacheDir(), "blobs"));
    }

    public static String getSqlTempDirUri(Context context) {
        return makeDir(new File(context.getCacheDir(), "sqltemp")).getAbsolutePath();
    }

    public static String getKeysUri(Context context) {
        return makeDir(new File(context.getFilesDir(), "keys")).getAbsolutePath();
    }

    public static String getCatalogDbUri(Context context) {
        return getCatalogDbPath(context);
    }

    public static String getLogDbUri(Context context) {
        return getLogDbPath(context);
    }

    public static String getMetricsDbUri(Context context) {
        return dbPath(context, METRICS_DB);
    }

    public static String getCatalogDbPath(Context context) {
        return dbPath(context, CATALOG_DB);
    }

    public static String getLogDbPath(Context context) {
        return dbPath(context, LOG_DB);
    }

    /** A folder in the app's cache that other apps can read when external storage is there. */
    public static File getCacheDirectory(Context context, String name) {
        File cache = context.getExternalCacheDir();
        return makeDir(new File(cache != null ? cache : context.getCacheDir(), name));
    }

    /**
     * Zips the file into the shared cache folder and returns the zip's path, e.g. catalog.db gives
     * .../attachments/catalog.db.zip. On failure the original path is returned.
     */
    public static String compressFile(Context context, String path) {
        File source = new File(path);
        File zip = new File(getCacheDirectory(context, "attachments"), source.getName() + ".zip");
        try {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
            try {
                out.putNextEntry(new ZipEntry(source.getName()));
                copy(new FileInputStream(source), out);
                out.closeEntry();
            } finally {
                out.close();
            }
            return zip.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "compressFile " + path + ": " + e);
            return path;
        }
    }

    /** Deletes a file, or a folder with everything below it. */
    public static boolean deleteDirectory(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        return file.delete();
    }

    /** Makes the folder if needed and puts a .nomedia file in it, so media scans skip it. */
    public static void createNoMediaFile(String dir) {
        File noMedia = new File(makeDir(new File(dir)), ".nomedia");
        try {
            noMedia.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "createNoMediaFile " + dir + ": " + e);
        }
    }

    /** Debug aid: copies the catalog database to the root of external storage. */
    public static void exportDB(Context context) {
        File target = new File(Environment.getExternalStorageDirectory(), CATALOG_DB);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                copy(new FileInputStream(getCatalogDbPath(context)), out);
            } finally {
                out.close();
            }
            Log.i(TAG, "exportDB to " + target);
        } catch (IOException e) {
            Log.e(TAG, "exportDB: " + e);
        }
    }

    private static String dbPath(Context context, String name) {
        File db = context.getDatabasePath(name);
        makeDir(db.getParentFile());
        return db.getAbsolutePath();
    }

    private static File makeDir(File dir) {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "could not make " + dir);
        }
        return dir;
    }

    /** Copies in to out and closes in. */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
