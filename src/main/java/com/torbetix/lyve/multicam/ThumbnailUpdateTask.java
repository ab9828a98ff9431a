/*
 * Refreshes the local camera thumbnails. The background step scans the gallery for each camera
 * whose picture size is known and swaps any new bitmap into the activity's static fields. The
 * UI-thread step then hands the bitmaps to the header widgets, recycles the ones replaced and
 * refreshes storage info.
 */
package com.torbetix.lyve.multicam;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class ThumbnailUpdateTask extends AsyncTask<Void, Void, Void> {

	final MulticamActivity activity;
	/**
	 * Set in doInBackground and cleared in onPostExecute, so each task recycles only the bitmaps
	 * it replaced.
	 */
	private Bitmap oldBackBitmap;
	private Bitmap oldFrontBitmap;

	ThumbnailUpdateTask(MulticamActivity activity){
		super();
		this.activity = activity;
	}

	protected Void doInBackground(Void... params) {
		if( MulticamActivity.mPictureSizeBackCamera != null ){
			Bitmap bmp = activity.getLastTakenImage(true);
			// A null result means the image is unchanged or failed to load, so the current
			// thumbnail stays.
			if( bmp != null ) {
				// The old bitmap is recycled on the UI thread once its replacement is shown; an
				// already recycled one is skipped.
				if( MulticamActivity.backBitmap != null && !MulticamActivity.backBitmap.isRecycled()) {
					oldBackBitmap = MulticamActivity.backBitmap;
				}
				MulticamActivity.backBitmap = bmp;
			}
        }

		if( MulticamActivity.mPictureSizeFrontCamera != null ){
		    Bitmap bmp = activity.getLastTakenImage(false);
			if( bmp != null ) {
			    if( MulticamActivity.frontBitmap != null && !MulticamActivity.frontBitmap.isRecycled()) {
					oldFrontBitmap = MulticamActivity.frontBitmap;
                }
				MulticamActivity.frontBitmap = bmp;
            }
		}
		return null;
	}
	protected void onPostExecute(Void result) {
        activity.setLocalCamPreviewImages();
        if( oldBackBitmap != null && !oldBackBitmap.isRecycled() ) {
            oldBackBitmap.recycle();
        }
        if( oldFrontBitmap != null && !oldFrontBitmap.isRecycled() ) {
            oldFrontBitmap.recycle();
        }
        oldBackBitmap = null;
        oldFrontBitmap = null;
        activity.mFrontCamWidget.updateStorageInfo();
        activity.mBackCamWidget.updateStorageInfo();
	}
}
