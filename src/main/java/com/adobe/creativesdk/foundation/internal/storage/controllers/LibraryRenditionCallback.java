/*
 * Takes its target file from the activity when it is built. When rendition bytes arrive, it writes
 * them there in full, replacing the file's contents, and null bytes leave the file untouched.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.adobe.creativesdk.foundation.internal.utils.logging.Logger;
import com.adobe.creativesdk.foundation.storage.AdobeAsset;
import com.adobe.creativesdk.foundation.storage.AssetCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a library item's generated PNG to the file the viewer shares for that item.
 */
class LibraryRenditionCallback implements AssetCallback<byte[], Object> {
    final AdobeUXLibraryItemCollectionOneUpViewerActivity activity;
    final AdobeAsset asset;
    private final File file;

    LibraryRenditionCallback(AdobeUXLibraryItemCollectionOneUpViewerActivity activity, AdobeAsset asset) {
        this.activity = activity;
        this.asset = asset;
        // The file is fixed at construction, so the bytes go to the file the activity named then.
        this.file = activity.getRenditionFile();
    }

    @Override
    public void onBytesReceived(byte[] data) {
        if (data == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(this.file);
            // The finally closes the stream even when the write fails. An IOException from either
            // the write or the close still reaches the catch below, where it is only logged at
            // debug level.
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logger.log(Level.DEBUG, "AdobeUXLibraryItemCollectionOneUpViewerActivity", null, e);
        }
    }
}
