package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

/**
 * Outcome of adding a comment, as the add-comment dialog reports it.
 */
public enum AdobeAssetViewAddCommentOperationStatus {
    ADOBE_CC_FILES_ADD_COMMENT_OPERATION_STATUS_COMPLETED,
    ADOBE_CC_FILES_ADD_COMMENT_OPERATION_STATUS_ERROR
}
