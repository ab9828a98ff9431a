/*
 * Drives the cover fragment's views from image loading events. While loading, the cover image is
 * hidden behind a progress view; on completion the bitmap is shown, placeholder and progress are
 * hidden, the container background changes and the action button is enabled.
 */
package com.telvono.sdk.ui.fragments;

import android.graphics.Bitmap;
import android.view.View;

import com.telvono.sdk.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class CoverImageLoadListener implements ImageLoadingListener {
	CoverImageLoadListener(BehanceSDKPublishProjectCoverFragment behanceSDKPublishProjectCoverFragment) {
		this.fragment = behanceSDKPublishProjectCoverFragment;
	}

	final BehanceSDKPublishProjectCoverFragment fragment;

	/**
	 * Failure and cancellation leave the views as onLoadingStarted set them.
	 */
	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		fragment.coverImageView.setVisibility(View.GONE);
		fragment.progressView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

		fragment.coverImageView.setImageBitmap(arg2);
		fragment.placeholderView.setVisibility(View.GONE);
		fragment.progressView.setVisibility(View.GONE);
		fragment.coverImageView.setVisibility(View.VISIBLE);
		fragment.imageContainer.setBackgroundResource(R.color.bsdk_add_project_cover_image_fragment_inprogress_state_background);
		fragment.enableActionButton();
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {

	}
}
