package com.torbetix.lyve.copystatus;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.torbetix.lyve.R;
import com.torbetix.lyve.ui.GFragment;
import com.torbetix.lyve.ui.LyveActionBar;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.PowerCopyModel;
import com.torbetix.lyve.util.PowerCopyModel.CopyStats;
import com.torbetix.lyve.util.PowerCopyModel.ICopyListener;

/**
 * Fragment showing local copy status.
 */
public class LocalCopyFragment extends GFragment implements ICopyListener {


	private static final String TAG = LyveLog.makeTag(LocalCopyFragment.class);

	// ============================
	// Attributes
	// ============================
	private RecyclerView mCopyListRecyclerView;

	//============================
	// Methods
	//============================

	public LocalCopyFragment() {
		Log.d(TAG, "C'tor");
	}

	/**
	 * flavour_param stores the creation time in milliseconds. The Bundle is sized for its two
	 * entries.
	 */
	public final static LocalCopyFragment newInstance(int flavour) {
		Log.d(TAG, "newInstance()");

		LocalCopyFragment f = new LocalCopyFragment();

		// Supply index input as an argument.
		Bundle args = new Bundle(2);
		args.putInt("flavour", flavour);
		args.putLong("flavour_param", System.currentTimeMillis());
		f.setArguments(args);

		return f;
	}


	/**
	 * Sets the action bar title (replication, copying or finished) according to what is happening.
	 */
	private void setActionBarTitle() {
		//find out what the title of the fragment should be based on what is happening.
		PowerCopyModel copyModel = PowerCopyModel.getInstance();
		int resId;

		// A replication target takes precedence over copy state. Ingesting, waiting, transferring
		// or idle all count as still copying; anything else shows the finished caption.
		if (AgentLibUtils.hasReplicationTarget()) {
			resId = R.string.replication;
		} else {
			if (copyModel.isIngesting() || copyModel.isWaiting() || copyModel.isTransferring() || copyModel.isIdle()) {
				resId = R.string.to_computer;
			} else {
				resId = R.string.transfer_caption_finished;
			}
		}

		// getResources needs the fragment to be attached.
		LyveActionBar.getInstance().setTitle(getResources().getString(resId));

	}

	public boolean onBackPressed() {
		Log.d(TAG, "onBackPressed()");
		// Finishes the whole activity rather than popping a back stack entry. Returning true marks
		// the press as handled.
		getActivity().finish();
		return true;
	}

	@Override
	public void onCopyChanged(CopyStats copyStats) {
		Log.d(TAG, "onCopyChanged copyStats="+ copyStats);

	}


	public void refreshFrag() {
		Log.d(TAG, "refreshFrag()");

	}
}
