/*
 * Routes an avatar load result to one comment row: a loaded bitmap goes to setProfileBitmap and a
 * failure to setPlaceholderImage, each tagged with the position captured when the load began.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import android.graphics.Bitmap;

import com.adobe.creativesdk.foundation.internal.collaboration.loading.LoadCallback;

class PageLoadCallback implements LoadCallback {

	final CommentsController controller;
	final CommentRowView listener;
	final int position;

	PageLoadCallback(CommentsController controller, CommentRowView row, int position) {
		this.controller = controller;
		this.listener = row;
		this.position = position;
	}

	@Override
	public void onLoadFailed() {
		listener.setPlaceholderImage(position);
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		listener.setProfileBitmap(bitmap, position);
	}
}
