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

    /** The file picked for upload. */
    final android.net.Uri file;

    /** An upload of the file, named as it is; the cells know it by its id. */
    AdobeCCFilesUploadAssetData(android.net.Uri file) {
        this.file = file;
        this.assetName = file.getLastPathSegment();
        this.assetId = java.util.UUID.randomUUID().toString();
        this.subtitle = this.assetId;
        this.createdDate = new java.util.Date();
        this.modifiedDate = this.createdDate;
        try {
            this.localUrl = "file".equals(file.getScheme()) ? new URL(file.toString()) : null;
        } catch (java.net.MalformedURLException e) {
            this.localUrl = null;
        }
    }

    public UploadStatus getUploadStatus() {
        return this.uploadStatus;
    }

    public double getProgress() {
        return this.progress;
    }
}
