/*
 * Passes the delete service's outcome for the one comment id captured at construction back to
 * CommentDeleteManager, mapping success to true and failure to false.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import com.adobe.creativesdk.foundation.internal.operations.OperationCallback;

class DeleteCallback implements OperationCallback {

	final CommentDeleteManager manager;
	final String commentId;

	DeleteCallback(CommentDeleteManager manager1, String commentId1) {
		manager = manager1;
		commentId = commentId1;
	}

	@Override
	public void onDeleteSucceeded() {
        manager.finishDelete(commentId, true);
    }

	@Override
	public void onDeleteFailed() {
        manager.finishDelete(commentId, false);
    }
}
