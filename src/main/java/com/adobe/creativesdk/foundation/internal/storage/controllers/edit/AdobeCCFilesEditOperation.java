package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

/**
 * The edits the browser runs on selected files and folders.
 */
public enum AdobeCCFilesEditOperation {
    ADOBE_CC_FILE_EDIT_OPERATION_ERASE,
    ADOBE_CC_FILE_EDIT_OPERATION_MOVE,
    ADOBE_CC_FILE_EDIT_OPERATION_RENAME
}
