package com.adobe.creativesdk.foundation.internal.storage.controllers.upload;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.internal.storage.model.util.ThumbnailSize;

import java.net.URL;

/**
 * Downloads one upload's thumbnail on a background thread, then caches it under the asset id and
 * passes it to the callback on the UI thread.
 */
class AdobeUploadThumbnailMgr$1GetRenditionTask extends AsyncTask
{
    final AdobeCCFilesUploadAssetData data;
    final BitmapCallback callback;
    final AdobeUploadThumbnailMgr uploadManager;

    AdobeUploadThumbnailMgr$1GetRenditionTask(AdobeUploadThumbnailMgr uploadManager,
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
