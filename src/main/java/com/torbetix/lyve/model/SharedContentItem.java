/*
 * Holds one item being shared: its content, URI, progress, blob locations and error status, and
 * reports changes to a single DataChangedListener. Every setter is synchronized and compares the
 * old and new value, so repeating an identical update causes no callback, and the listener runs
 * while this item's monitor is held.
 */
package com.torbetix.lyve.model;

import android.net.Uri;
import android.util.Log;

import com.torbetix.agentlib.Status;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.util.MeshUtils;

public class SharedContentItem {
	DataChangedListener mListener;
	ContentItem mItem;
	Status mErrorStatus;
	Uri mUri;
	String mBlobLocationList;
	int mProgress;

	/**
	 * Computed from MeshUtils on first call once the content has a catalog id, then cached;
	 * filling the cache here does not notify the listener.
	 */
	public String getBlobLocationList() {
		if (mBlobLocationList == null && mItem != null && mItem.getCatalogId() != null) {
			mBlobLocationList = MeshUtils.getBlobLocationList(mItem);
		}
		return mBlobLocationList;
	}

	public Status getErrorStatus() {
		return mErrorStatus;
	}

	public ContentItem getItem() {
		return mItem;
	}

	public DataChangedListener getListener() {
		return mListener;
	}

	public int getProgress() {
		return mProgress;
	}

	public Uri getUri() {
		return mUri;
	}

	private synchronized void notifyListener() {
		if (mListener != null) {
			Log.i("ZZSHARE", "Listener == " + this);
			mListener.onDataChanged(this);
		} else {
			Log.i("ZZSHARE", "Listener == null");
		}
	}

	public synchronized void setBloblLocationList(String blobLocationList) {
		// The three cases cover null to text, text to null and different text; null to null and
		// equal text fall through with no callback.
		if ((blobLocationList != null && mBlobLocationList == null)
		 ||	 (blobLocationList == null && mBlobLocationList != null)
		 || (blobLocationList != null && !blobLocationList.contentEquals(mBlobLocationList))) {
			mBlobLocationList = blobLocationList;
			notifyListener();
		}
	}

	public synchronized void setErrorStatus(Status errorStatus) {
		// Compared by reference, so an equal but distinct Status object still counts as a change.
		if (errorStatus != mErrorStatus) {
			mErrorStatus = errorStatus;
			notifyListener();
		}
	}

	public synchronized void setItem(ContentItem item) {
		if ((item != null && mItem == null)
		 || (item == null && mItem != null)
		    || (item != null && !item.equals(mItem))) {
			mItem = item;
			notifyListener();
		}
	}

	public synchronized void setListener(DataChangedListener listener) {
		// A newly set listener is called at once with the current state, which lets it render
		// without waiting for the next change.
		if (mListener != listener) {
			mListener = listener;
			notifyListener();
		}
	}

	public synchronized void setProgress(int progress) {
		if (progress != mProgress) {
			mProgress = progress;
			notifyListener();
		}
	}

	public synchronized void setUri(Uri uri) {
		// A compareTo result of 0 means the same URI, so no callback is made.
		if ((uri != null && mUri == null)
		 || (uri == null && mUri != null)
		    || (uri != null && uri.compareTo(mUri) != 0)) {
			mUri = uri;
			notifyListener();
		}
	}
}
