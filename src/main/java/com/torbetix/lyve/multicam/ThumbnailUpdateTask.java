package com.torbetix.lyve.multicam;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Refreshes the static preview bitmaps off the UI thread, then shows them on it.
 */
class ThumbnailUpdateTask extends AsyncTask<Void, Void, Void> {

	final MulticamActivity activity;

	ThumbnailUpdateTask(MulticamActivity activity){
		super();
		this.activity = activity;
	}

	protected Void doInBackground(Void... params) {
		if( MulticamActivity.mPictureSizeBackCamera != null ){
			Bitmap bmp = activity.getLastTakenImage(true);
			// Null means no newer image or a failed decode, so the current bitmap is kept.
			if( bmp != null ) {
				// The old bitmap is recycled before being replaced; an already recycled one is
				// skipped.
				if( MulticamActivity.backBitmap != null && !MulticamActivity.backBitmap.isRecycled()) {
					MulticamActivity.backBitmap.recycle();
				}
				MulticamActivity.backBitmap = bmp;
			}
        }

		if( MulticamActivity.mPictureSizeFrontCamera != null ){
		    Bitmap bmp = activity.getLastTakenImage(false);
			if( bmp != null ) {
			    if( MulticamActivity.frontBitmap != null && !MulticamActivity.frontBitmap.isRecycled()) {
					MulticamActivity.frontBitmap.recycle();
                }
				MulticamActivity.frontBitmap = bmp;
            }
		}
		return null;
	}
	/**
	 * Runs on the UI thread, where the widgets can be updated.
	 */
	protected void onPostExecute(Void result) {
        activity.setLocalCamPreviewImages();
        activity.mFrontCamWidget.updateStorageInfo();
        activity.mBackCamWidget.updateStorageInfo();
	}
}
