package com.adobe.creativesdk.foundation.internal.storage.controllers.upload;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.CompletionCallback;

/**
 * Serves the thumbnails of files being uploaded, made from the local files as PNG data.
 */
public class UploadManager {
    private static UploadManager instance;

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    /**
     * The callback gets the PNG data, or null when the upload has no readable local file.
     */
    public void enqueue(AdobeCCFilesUploadAssetData data, CompletionCallback<byte[]> callback) {
        if (data.localUrl == null) {
            callback.onCompletion(null);
            return;
        }
        AdobeUploadThumbnailMgr.getInstance().loadThumbnailData(data.localUrl, new ThumbnailDataCallback(callback));
    }

    static class ThumbnailDataCallback implements BitmapCallback {
        final CompletionCallback<byte[]> callback;

        ThumbnailDataCallback(CompletionCallback<byte[]> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object data) {
            this.callback.onCompletion((byte[]) data);
        }
    }
}
