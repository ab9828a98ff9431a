/*
 * Handles a tap on a cover grid item, using its view id as its grid position. It resets crop
 * state, relabels the action button to crop, notifies the fragment, and moves the selection mark
 * from the previous item to the tapped one.
 */
package com.telvono.sdk.ui.fragments;

import android.view.View;

import com.telvono.sdk.R;

class CoverItemClickListener implements View.OnClickListener {

	CoverItemClickListener(
			BehanceSDKPublishProjectCoverFragment behanceSDKPublishProjectCoverFragment) {
		this.fragment = behanceSDKPublishProjectCoverFragment;
	}

	private final BehanceSDKPublishProjectCoverFragment fragment;

	@Override
	public void onClick(View v) {
		int pos = v.getId();

		fragment.selectedItem = null;
		fragment.cropMode = BehanceSDKPublishProjectCoverFragment.CropMode.INPROGRESS;
		fragment.actionButton.setText(fragment.getResources().getString(R.string.bsdk_addproject_project_cover_selection_right_nav_crop_txt));
		fragment.onCoverItemSelected(pos);
		
		// getChildAt gives null for a position that is not a current child, so clearing is then
		// skipped.
		View final_prev_view = fragment.gridView.getChildAt(fragment.selectedPosition);
		
		if (final_prev_view != null) {
			fragment.clearItemSelection(final_prev_view);
		}
		
		fragment.markItemSelected(v);
		
		fragment.selectedPosition = pos;
		
	}
}
