/*
 * The three states one comment deletion can be in: running, finished or failed.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

/**
 * State of one comment deletion.
 */
public enum AdobeAssetViewCommentDeletionStatus {
    ADOBE_ASSET_VIEW_COMMENT_DELETION_STATUS_IN_PROGRESS,
    ADOBE_ASSET_VIEW_COMMENT_DELETION_STATUS_COMPLETED,
    ADOBE_ASSET_VIEW_COMMENT_DELETION_STATUS_ERROR
}
