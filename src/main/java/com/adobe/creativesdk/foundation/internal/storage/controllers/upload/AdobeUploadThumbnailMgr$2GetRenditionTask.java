package com.adobe.creativesdk.foundation.internal.storage.controllers.upload;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.internal.storage.model.util.ThumbnailSize;

import java.io.ByteArrayOutputStream;
import java.net.URL;

/**
 * Like the bitmap task, but delivers the thumbnail as PNG bytes and writes no cache.
 */
class AdobeUploadThumbnailMgr$2GetRenditionTask extends AsyncTask
{
    final BitmapCallback callback;
    final AdobeUploadThumbnailMgr uploadManager;

    AdobeUploadThumbnailMgr$2GetRenditionTask(AdobeUploadThumbnailMgr uploadManager,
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
