package com.torbetix.lyve;

import android.widget.Button;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Runnable worker to perform enable handler for loading complete.
 */
class LoadingCompleteTask implements Runnable {

	WeakReference mActivity;
	ArrayList mContentToShare;
	String mContentType;
	
	/**
	 * Create a LoadingCompleteTask with reference to current activity
	 * @param act
	 */
	public LoadingCompleteTask( SharedContentLoaderActivity act, ArrayList items, String type ) {
		mActivity = new WeakReference(act);
		mContentToShare = items;
		mContentType = type;
	}

	/**
	 * Enables the share button with the loaded content
	 */
	@Override
	public void run() {
		// This runs on the UI thread via runOnUiThread. If the activity is gone, the button is
		// left untouched.
		SharedContentLoaderActivity act = (SharedContentLoaderActivity) mActivity.get();
		if( act != null ) {
			// enable button and set the listener
			Button shareButton = (Button)act.findViewById(R.id.shareButton);
			// The share button is enabled only here, after every item has loaded; the click
			// listener carries the Uri list and type.
			shareButton.setEnabled(true);
			// payload will be used on click of button
			shareButton.setOnClickListener(
					new ShareButtonListener(mContentToShare, mContentType));				
		}
	}
}
