package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

/**
 * Decodes a downloaded thumbnail off the main thread and hands it to the cell callback; bytes that
 * do not decode arrive as a null bitmap.
 */
class DecodeImageInBackgroundTask extends AsyncTask<byte[], Void, Bitmap> {
    final ThumbnailLoadCallback callback;

    DecodeImageInBackgroundTask(ThumbnailLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(byte[]... data) {
        byte[] bytes = data[0];
        return bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        this.callback.callback.onBitmapReady(this.callback.item, bitmap, false);
    }
}
