package com.adobe.creativesdk.foundation.internal.storage.controllers.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.internal.storage.model.util.ThumbnailSize;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * Thumbnails of files being uploaded, read from their URLs off the main thread: as bitmaps cached
 * by asset id, or as PNG data.
 */
public class AdobeUploadThumbnailMgr {
    private static AdobeUploadThumbnailMgr instance;
    final HashMap<String, Bitmap> thumbnailCache = new HashMap<String, Bitmap>();

    public static synchronized AdobeUploadThumbnailMgr getInstance() {
        if (instance == null) {
            instance = new AdobeUploadThumbnailMgr();
        }
        return instance;
    }

    /**
     * Reads the image at url, scaled down by powers of two to about the thumbnail size; null when
     * it cannot be read.
     */
    static Bitmap fetchBitmap(URL url, ThumbnailSize size) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = url.openStream();
            try {
                BitmapFactory.decodeStream(in, null, bounds);
            } finally {
                in.close();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (bounds.outWidth / (options.inSampleSize * 2) >= size.getWidth()
                    && bounds.outHeight / (options.inSampleSize * 2) >= size.getHeight()) {
                options.inSampleSize *= 2;
            }
            in = url.openStream();
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The callback gets the upload's thumbnail as a Bitmap, from the cache when it is there.
     */
    public void loadThumbnail(AdobeCCFilesUploadAssetData data, URL url, BitmapCallback callback) {
        Bitmap cached = data.assetId != null ? this.thumbnailCache.get(data.assetId) : null;
        if (cached != null) {
            callback.onSuccess(cached);
            return;
        }
        /**
         * Downloads one upload's thumbnail on a background thread, then caches it under the asset id and
         * passes it to the callback on the UI thread.
         */
        class GetRenditionTask extends AsyncTask
        {
            final AdobeCCFilesUploadAssetData data;
            final BitmapCallback callback;
            final AdobeUploadThumbnailMgr uploadManager;

            GetRenditionTask(AdobeUploadThumbnailMgr uploadManager,
                                                      AdobeCCFilesUploadAssetData data,
                                                      BitmapCallback callback)
            {
                this.uploadManager = uploadManager;
                this.data = data;
                this.callback = callback;
            }

            /**
             * Only the first URL is used; an empty array throws.
             */
            protected Bitmap downloadBitmap(URL... params)
            {
                return AdobeUploadThumbnailMgr.fetchBitmap(params[0], ThumbnailSize.DEFAULT);
            }

            protected void deliverBitmap(Bitmap result)
            {
                // Without an asset id the bitmap is neither cached nor delivered, and the callback gets no
                // call.
                if (this.data.assetId != null)
                {
                    // The cache is written before the callback runs, so the callback already finds the
                    // entry.
                    this.uploadManager.thumbnailCache.put(this.data.assetId, result);
                    this.callback.onSuccess(result);
                }
            }

            protected void onProgress(Integer...values)
            {
            }

            @Override
            protected Object doInBackground(Object[] params)
            {
                return this.downloadBitmap((URL[]) params);
            }

            @Override
            protected void onPostExecute(Object result)
            {
                this.deliverBitmap((Bitmap) result);
            }

            @Override
            protected void onProgressUpdate(Object[] values)
            {
                this.onProgress((Integer[]) values);
            }
        }
        new GetRenditionTask(this, data, callback).execute(new URL[]{url});
    }

    /**
     * The callback gets the image at url as PNG data.
     */
    public void loadThumbnailData(URL url, BitmapCallback callback) {
        /**
         * Like the bitmap task, but delivers the thumbnail as PNG bytes and writes no cache.
         */
        class GetRenditionTask extends AsyncTask
        {
            final BitmapCallback callback;
            final AdobeUploadThumbnailMgr uploadManager;

            GetRenditionTask(AdobeUploadThumbnailMgr uploadManager,
                                                      BitmapCallback callback) {
                this.uploadManager = uploadManager;
                this.callback = callback;
            }

            protected void deliverBytes(byte[] result)
            {
                this.callback.onSuccess(result);
            }

            protected void onProgress(Integer...values)
            {
            }

            /**
             * Returns null when fetchBitmap gives no bitmap; the callback then receives null.
             */
            protected byte[] downloadBytes(URL... params)
            {
                byte[] result = null;
                Bitmap bitmap = AdobeUploadThumbnailMgr.fetchBitmap(params[0], ThumbnailSize.DEFAULT);
                if (bitmap != null)
                {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // The quality value is ignored for PNG, which is lossless.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    result = bos.toByteArray();
                }
                return result;
            }

            @Override
            protected Object doInBackground(Object[] params)
            {
                // execute must be given URLs so the runtime array is a URL[]; otherwise the cast throws.
                return this.downloadBytes((URL[]) params);
            }

            @Override
            protected void onPostExecute(Object result)
            {
                this.deliverBytes((byte[]) result);
            }

            @Override
            protected void onProgressUpdate(Object[] values)
            {
                this.onProgress((Integer[]) values);
            }
        }
        new GetRenditionTask(this, callback).execute(new URL[]{url});
    }
}
