package com.torbetix.lyve.aviary;

import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.torbetix.lyve.AveryApplication;
import com.torbetix.lyve.util.LyveLog;

import java.io.File;

public class FileOperationsSupport {

    /*
     * Logging
     */
    private static final String TAG = LyveLog.makeTag(FileOperationsSupport.class);

    private static File mGalleryFolder = null;

    private static final String FOLDER_NAME = "Aviary";

    /**
     * Creates or returns the folders needed to store application assets
     *
     * @return the images folder
     */
    private static File createFolders() {
        File baseFolder = null;

        // The public Pictures directory API exists only from API 8, so older devices start from
        // the external storage root.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            baseFolder = Environment.getExternalStorageDirectory();
        } else {
            baseFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }

        // A null Pictures directory falls back to the storage root without the Aviary subfolder.
        if (null == baseFolder) {
            baseFolder = Environment.getExternalStorageDirectory();
        } else {
            Log.d(TAG, "Pictures folder: " + baseFolder.getAbsolutePath());
            baseFolder = new File(baseFolder, FOLDER_NAME);
            if (!baseFolder.exists()) {
                // If the subfolder cannot be created, the storage root is used instead of a folder
                // that does not exist.
                if (!baseFolder.mkdirs()) {
                    // Unable to create folder
                    // Revert back to original folder
                    baseFolder = Environment.getExternalStorageDirectory();
                }
            }
        }

        return baseFolder;
    }

    /**
     * Remove the file located by the filepath passed
     *
     * @param filepath file path
     * @return true if the file has been deleted
     */
    public static boolean deleteFileNoThrow(final String filepath) {
        boolean success = false;

        // A null path makes the File constructor throw; that is caught and the method returns
        // false.
        try {
            File toDelete = new File(filepath);

            // A missing file is not an error here; the result is simply false.
            if (toDelete.exists()) {
                success = toDelete.delete();
            }

        } catch (NullPointerException e) {
        }

        return success;
    }

    /**
     * Returns the next available file name, with the current timestamp
     *
     * @return the destination file
     */
    public static File getNextFileName() {
        // Recomputed on every call, so the folder is recreated if it was removed since the last
        // save.
        mGalleryFolder = createFolders();
        if (mGalleryFolder != null && mGalleryFolder.exists()) {
            // Produces a name like "aviary_1400000000000.jpg"; names are unique only to the
            // millisecond.
            return new File(mGalleryFolder, "aviary_" + System.currentTimeMillis() + ".jpg");
        }
        return null;
    }

    /**
     * Helper method to update media store and notify it
     *
     * @param filepath file path of the saved image
     */
    public static void updateMedia(final String filepath) {
        Log.i(TAG, "updateMedia: " + filepath);

        // A null MIME type lets the scanner infer it from the extension; no callback, so
        // completion is not observed.
        MediaScannerConnection.scanFile(
                AveryApplication.getAppContext(),
                new String[]{filepath}, null, null);

    }
}
