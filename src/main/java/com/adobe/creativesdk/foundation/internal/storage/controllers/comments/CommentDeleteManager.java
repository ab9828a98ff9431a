/*
 * Tracks comment deletions in flight: startDelete marks a comment in progress, counts it and asks
 * the comment service to delete it, and each DeleteCallback result records completed or error.
 * When the count returns to zero the controller applies the deletions; for example, two starts
 * followed by one success and one failure call applyDeletions once.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import java.util.HashMap;

class CommentDeleteManager {

	final CommentsController controller;
	HashMap statusByCommentId;
	private int pendingCount;

	CommentDeleteManager(CommentsController controller1)
	{
		controller = controller1;
		statusByCommentId = new HashMap();
	}

	final void finishDelete(String commentId, boolean finished)
	{
		if (finished) {
            statusByCommentId.put(commentId, AdobeAssetViewCommentDeletionStatus.ADOBE_ASSET_VIEW_COMMENT_DELETION_STATUS_COMPLETED);
        } else {
            statusByCommentId.put(commentId, AdobeAssetViewCommentDeletionStatus.ADOBE_ASSET_VIEW_COMMENT_DELETION_STATUS_ERROR);
        }
		pendingCount--;
		
        if (pendingCount == 0)
        {
            controller.applyDeletions();
        }
    }

	public void startDelete(String commentId)
	{
		// The count is raised before the service call, so a result delivered synchronously still
		// finds it raised.
		pendingCount++;
		statusByCommentId.put(commentId, AdobeAssetViewCommentDeletionStatus.ADOBE_ASSET_VIEW_COMMENT_DELETION_STATUS_IN_PROGRESS);
		((CommentsScreen) controller.callbackRef.get()).getCommentService().deleteComment(commentId, new DeleteCallback(this, commentId));
    }
}
