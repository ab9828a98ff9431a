package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

/**
 * Outcome of a rename, as the rename dialog reports it to its observer.
 */
public enum AdobeCCFilesEditRenameOperationStatus {
    ADOBE_CC_FILES_EDIT_RENAME_OPERATION_STATUS_COMPLETED,
    ADOBE_CC_FILES_EDIT_RENAME_OPERATION_STATUS_FAILED
}
