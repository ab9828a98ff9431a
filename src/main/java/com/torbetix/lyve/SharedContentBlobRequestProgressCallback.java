package com.torbetix.lyve;

import android.net.Uri;
import android.util.Log;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.BlobRequestProgressCallback;
import com.torbetix.agentlib.Id;
import com.torbetix.agentlib.Status;
import com.torbetix.lyve.model.SharedContentItem;
import com.torbetix.lyve.util.MeshUtils;
import com.torbetix.lyve.util.StatusUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * SharedContentBlobRequestProgressCallback
 * This class allows an asynchronous callback call
 * for progress on the retrieval of an APX item
 * from the corresponding agent pair.
 */
class SharedContentBlobRequestProgressCallback implements BlobRequestProgressCallback {
	final SharedContentLoaderActivity activity;
	final SharedContentItem mSharedContentItem;
	final AtomicBoolean done;
	final AtomicReference path;

	/**
	 * This constructor sets up the done flag and the path holder
	 * used when the request completes with error/success.
	 * @param activity
	 */
	public SharedContentBlobRequestProgressCallback(SharedContentLoaderActivity activity, SharedContentItem sharedContentItem) {
		this.activity = activity;
		done = new AtomicBoolean(false);
		path = new AtomicReference();
		mSharedContentItem = sharedContentItem;
	}

	@Override
	public void notifyLocalUri(Id requestId, long mobjectId, Status status, String mediaType, long bytesDone, long bytesTotal, String localUri) {
		
		Log.d(SharedContentLoaderActivity.TAG + SharedContentLoaderActivity.TAG,"notifyLocalUri: " + status.name() + " localUri: " + localUri);

		// Statuses that are neither PENDING nor OK nor errors fall through every branch and change
		// nothing.
		if (status.equals(Status.PENDING)) {
			// Update the progress of this item only
			float progress = (float) bytesDone / (float) bytesTotal;
			// A whole percentage, e.g. 512 of 2048 bytes gives 0.25, which is 25. With bytesTotal
			// 0, float division gives NaN (cast to 0) when bytesDone is 0, and Infinity (cast to
			// Integer.MAX_VALUE) otherwise.
			int updateValue = (int) (progress * 100);
			Log.d(SharedContentLoaderActivity.TAG, "Progress: " + updateValue);
			// Clearing the error while progress is still arriving means a later pending update
			// overrides an earlier error mark.
			mSharedContentItem.setErrorStatus(null);
			mSharedContentItem.setProgress(updateValue);

		} else if (status.equals(Status.OK)) {
			// Handle complete condition
			Log.d(SharedContentLoaderActivity.TAG, "Returning path: " + localUri);
			path.set(localUri);
			// This item is done, update model
			mSharedContentItem.setBloblLocationList( MeshUtils.getBlobLocationList( mSharedContentItem.getItem() ) );
			mSharedContentItem.setUri(Uri.fromFile(new File(localUri)));
			mSharedContentItem.setProgress(100);
			// The Uri and progress must be set before onDone, because onDone checks whether all
			// items are loaded.
			activity.onDone(done, requestId);
			
		} else if (!StatusUtils.isNonErrorStatus(status)) {
			// Handle error condition. Update the model, the UI, and call onDone
			Log.d(SharedContentLoaderActivity.TAG, "Error on load: " + status.name());
			mSharedContentItem.setErrorStatus(status);
			// The failed request is cancelled, then onDone still runs, so the title and completion
			// check count the error.
			AgentLib.getInstance().cancelBlobUriRequest(requestId);
			activity.onDone(done, requestId);
		}
	}	
}
