package com.torbetix.lyve;

import com.torbetix.lyve.model.SharedContentItem;

import java.lang.ref.WeakReference;

/**
 * Runnable worker to perform background load of share Blob item
 */
class LoadBlobTask implements Runnable{

	/**
	 * A weak reference, so a pending worker does not keep a closed activity alive.
	 */
	WeakReference mActivity;
	SharedContentItem mItem;
	
	/**
	 * Create a LoadBlobTask with reference to current activity, and item to load
	 * @param act
	 */
	public LoadBlobTask( SharedContentLoaderActivity act, SharedContentItem item ) {
		this.mActivity = new WeakReference(act);
		this.mItem = item;
	}

	/**
	 * Override for loading share blob item.
	 */
	@Override
	public void run() {		
		SharedContentLoaderActivity act = (SharedContentLoaderActivity) mActivity.get();
		// If the activity has already been collected, the item is never requested.
		if (act != null) {
			act.loadBlob(mItem);
		}
	}
}
