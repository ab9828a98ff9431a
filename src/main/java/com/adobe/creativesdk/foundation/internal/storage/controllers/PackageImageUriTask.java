/*
 * Writes PNG rendition bytes to the owning activity's renditionDir, named with the activity's
 * getAssetFileName for the callback's asset. It returns a FileProvider content URI under
 * AssetViewerLauncher's authority, or null if anything fails, and passes the result on to
 * onImageSaved.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;

import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.adobe.creativesdk.foundation.internal.utils.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;

class PackageImageUriTask extends AsyncTask<byte[], Integer, Uri> {
    final PackageRenditionCallback callback;
    /**
     * Set true only for null input; an exception while writing leaves it false but still yields a
     * null URI.
     */
    boolean failed = false;

    PackageImageUriTask(PackageRenditionCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Uri doInBackground(byte[]... renditionData) {
        // Reset on each run so that a previous failure does not carry over.
        failed = false;

        if(renditionData == null) {
            failed = true;
            return null;
        } else {
            byte[] data = renditionData[0];
            if(data == null) {
                failed = true;
                return null;
            }

            String fileName = callback.activity.getAssetFileName(callback.asset);
            try {
                File file = new File(callback.activity.renditionDir, fileName + ".png");
                // A rendition saved before is written over.
                if (file.exists() || file.createNewFile()) {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    // The stream is closed in finally even if the write throws. The exception then
                    // reaches the catch, is logged at debug level, and null is returned.
                    try {
                        fileOutputStream.write(data);
                        fileOutputStream.flush();
                    } finally {
                        fileOutputStream.close();
                    }

                    // The URI is built only after the stream is closed, so it points at a fully
                    // written file.
                    return FileProvider.getUriForFile(callback.activity, AssetViewerLauncher.getFileProviderAuthority(), file);
                }
            } catch (Exception e) {
                Logger.log(Level.DEBUG, "AdobeUXMobilePackageItemOneUpViewerActivity", null, e);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Uri uri) {
        onImageSaved(uri);
    }

    protected void onProgressUpdate(Integer... progress) {
    }

    protected void onImageSaved(Uri uri) {
        if(AssetViewerLauncher.isAvailable()) {

        }
    }
}
