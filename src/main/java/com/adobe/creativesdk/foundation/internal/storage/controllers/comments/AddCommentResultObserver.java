package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * Receives the add-comment dialog's outcome as a map keyed by CommentsKeys.
 */
class AddCommentResultObserver implements Observer
{
    final CommentsFragment fragment;

    AddCommentResultObserver(CommentsFragment fragment) {
        this.fragment = fragment;
    }



    /**
     * Called when the add comment operation has finished.
     *
     * @param o               The observable that sent the result.
     * @param notificationObj A map holding the operation status and the URL.
     */
    @Override
    public void update(Observable o, Object notificationObj) {
        HashMap info = (HashMap) notificationObj;

        AdobeAssetViewAddCommentOperationStatus status = (AdobeAssetViewAddCommentOperationStatus) info.get(CommentsKeys.statusKey);
        // The value stored under urlKey is passed on as the user id.
        String userId = (String) info.get(CommentsKeys.urlKey);

        // Any status other than COMPLETED, null included, shows the insertion error.
        if (status == AdobeAssetViewAddCommentOperationStatus.ADOBE_CC_FILES_ADD_COMMENT_OPERATION_STATUS_COMPLETED) {
            fragment.onCommentAdded(userId);
        } else {
            //Show insertion error
            fragment.showInsertionError();
        }

    }
}
