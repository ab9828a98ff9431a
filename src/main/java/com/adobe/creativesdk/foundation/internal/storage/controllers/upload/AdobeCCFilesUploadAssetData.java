package com.adobe.creativesdk.foundation.internal.storage.controllers.upload;

import com.adobe.creativesdk.foundation.internal.storage.controllers.AssetItem;

import java.net.URL;

/**
 * A file being uploaded into a folder, shown among the folder's items with its progress. Until
 * the upload completes, the local file gives the thumbnail.
 */
public class AdobeCCFilesUploadAssetData extends AssetItem {

    public enum UploadStatus {
        YetToStart,
        Started,
        InProgress,
        Completed,
        Error
    }

    UploadStatus uploadStatus = UploadStatus.YetToStart;
    /**
     * Percent, 0 to 100.
     */
    double progress;
    /**
     * The local file being uploaded.
     */
    URL localUrl;

    public UploadStatus getUploadStatus() {
        return this.uploadStatus;
    }

    public double getProgress() {
        return this.progress;
    }
}
