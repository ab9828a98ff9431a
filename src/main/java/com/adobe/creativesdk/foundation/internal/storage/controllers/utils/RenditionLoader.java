/*
 * Requests a rendition from the asset and routes the downloaded bytes through an AsyncTask that
 * decodes them off the main thread; onPostExecute then hands the Bitmap to the callback on the UI
 * thread. Failure and cancellation skip decoding and complete the callback with null at once.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFileRenditionType;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.AdobeRenditionSize;
import com.adobe.creativesdk.foundation.storage.AssetCallback;

/**
 * Loads a rendition and hands it to the callback as a Bitmap, decoded off the main thread. A
 * failed download or undecodable data arrives as null.
 */
public class RenditionLoader {

    public static void loadRendition(AdobeMultiPageAsset source, AdobeAssetFileRenditionType type,
                                     AdobeRenditionSize size, BitmapCallback callback) {
        source.getRendition(type, size, new DecodingCallback(callback));
    }

    /** The download callback that decodes the bytes and hands the Bitmap (or null) on. */
    public static AssetCallback<byte[], Object> decoding(BitmapCallback callback) {
        return new DecodingCallback(callback);
    }

    static class DecodingCallback implements AssetCallback<byte[], Object> {
        final BitmapCallback callback;

        DecodingCallback(BitmapCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onBytesReceived(byte[] data) {
            // Each received byte array starts its own task, so decoding does not run on the thread
            // that delivered the bytes.
            new DecodeTask(this.callback).execute(data);
        }

        @Override
        public void onFailure(Object error) {
            // Failure and cancellation both give null, the same as an undecodable image, so the
            // callback cannot tell them apart.
            this.callback.onCompletion(null);
        }

        @Override
        public void onCancellation() {
            this.callback.onCompletion(null);
        }
    }

    static class DecodeTask extends AsyncTask<byte[], Void, Bitmap> {
        final BitmapCallback callback;

        DecodeTask(BitmapCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Bitmap doInBackground(byte[]... data) {
            // Only the first array passed to execute is read.
            byte[] bytes = data[0];
            // Null bytes give null without decoding; BitmapFactory also returns null for data it
            // cannot decode.
            return bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            this.callback.onCompletion(bitmap);
        }
    }
}
