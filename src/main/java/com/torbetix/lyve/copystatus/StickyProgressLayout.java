/*
 * Mirrors copy progress reported by the PowerCopyModel singleton in a child StickyProgressBar and
 * in the shared LyveActionBar title. Registration happens in onFinishInflate, after the bar is
 * looked up and the handler is created, and is undone on detach. Each update is read on the
 * calling thread, and the view and title changes are then posted to run on the UI thread. With no
 * replication target, the bar is hidden and the regular title is restored. When the testing flag
 * is set, real updates are ignored and a self-rescheduling runnable cycles fake progress instead.
 */
package com.torbetix.lyve.copystatus;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.torbetix.agentlib.CopyingStatus.CopyingState;
import com.torbetix.lyve.R;
import com.torbetix.lyve.ui.LyveActionBar;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.PowerCopyModel;
import com.torbetix.lyve.util.PowerCopyModel.CopyStats;

public class StickyProgressLayout extends RelativeLayout implements
        PowerCopyModel.ICopyListener {

	static final String TAG = LyveLog.makeTag(StickyProgressLayout.class);

	Handler mHandler;

	StickyProgressBar mStickyBar;

	private boolean mTesting = false;

	public StickyProgressLayout(Context context) {
		this(context, null);
	}

	public StickyProgressLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StickyProgressLayout(Context context, AttributeSet attrs,
	        int defStyle) {
		super(context, attrs, defStyle);
		Log.d(TAG, "construct");
	}

	/**
	 * Builds the caption from plural strings for the image and video counts. With video backup
	 * supported and both strings non-empty, a format string joins them; if either is empty,
	 * concatenation gives whichever one is non-empty. Without video backup, only the image text is
	 * used.
	 */
	final String makeCount(int imageCount, int videoCount) {
		String imageStr = getResources().getQuantityString(
		        2131427338, imageCount, imageCount);
		String videoStr = getResources().getQuantityString(
		        2131427339, videoCount, videoCount);

		if (AgentLibUtils.isVideoBackupSupported()) {
			if (imageStr.length() > 0 && videoStr.length() > 0) {
				videoStr = String.format(
				        getResources().getString(2131231924),
				        imageStr, videoStr);
			} else {
				videoStr = imageStr + videoStr;
			}
		} else {
			videoStr = imageStr;
		}

		return videoStr;
	}
	@Override
	public void onCopyChanged(final CopyStats stats) {
		if (mTesting) {
			Log.d(TAG, "testing -- ignored");
		} else if (!AgentLibUtils.hasReplicationTarget()) {
			Log.d(TAG, "Ignore FFA");

			// The cast assumes the view was inflated with an Activity as its context.
			final Activity a = (Activity) getContext();
			if (a != null) {
				a.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.d(TAG, "showing regularTitle (if not)");

						mStickyBar.setVisibile(false);
						LyveActionBar.getInstance().showRegularTitle();
					}
				});
			}
		} else {
			final boolean overrideWaitStatus = stats.foundWaitStatus();
			// Clamps the reported percentage, so a value of 120 is treated as 100.
			final int percentDone = Math.min(stats.getPercentDone(), 100);
			final CopyingState copyingState = stats.getCopyingState();

			// a full percentage while still transferring is treated as done
			final boolean done = (percentDone == 100)
			        && (copyingState == CopyingState.TRANSFERRING);

			Log.d(TAG, "copy changed: " + stats.toString()
			        + ", override?=" + overrideWaitStatus
			        + ", %=" + percentDone);

			// The values used inside the runnable are captured as finals here, so the posted work
			// does not read stats again for them, apart from the left-to-copy counts.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Everything other than DONE or a finished transfer counts as still in
					// progress.
					if (copyingState != CopyingState.DONE && !done) {
						if (overrideWaitStatus
						        || (copyingState == CopyingState.INGESTING)
						        || (copyingState == CopyingState.WAITING)
						        || (copyingState == CopyingState.IDLE)) {

							Log.d(TAG, "ingesting/waiting/idle");

							// A found wait status keeps the bar's last progress value instead of
							// resetting it to 0.
							if (!overrideWaitStatus) {
								mStickyBar.setProgress(0);
							} else {
								Log.d(TAG, "overriding wait..");
							}

							// don't display copy/target
							mStickyBar.setVisibile(false);

							String title = getResources().getString(
							        2131231931);

							LyveActionBar.getInstance().setAlternateTitle(
							        title, null);
							LyveActionBar.getInstance().showAlternateTitle();

						} else if (copyingState == CopyingState.TRANSFERRING) {

							Log.d(TAG, "transferring");

							// For example, TRANSFERRING at 40 percent shows the bar at 40, and the
							// caption gives the images and videos still left to copy.
							mStickyBar.setProgress(percentDone);
							mStickyBar.setVisibile(true);

							String title = getResources().getString(
							        2131231934);
							String caption = makeCount(stats.getImagesLeftToCopy(),
							        stats.getVideosLeftToCopy());

							LyveActionBar.getInstance().setAlternateTitle(
							        title, caption);
							LyveActionBar.getInstance().showAlternateTitle();

						} else {
							// Any other state is only logged, and the bar and title are left as
							// they were.
							Log.w(TAG, "unhandled case : " + String.valueOf(copyingState));
						}

					} else {

						// show the regular title again and hide the progress
						Log.d(TAG, "done! %:" + percentDone);

						// show a full 100%
						mStickyBar.setProgress(100);
						mStickyBar.setVisibile(false);
						LyveActionBar.getInstance().showRegularTitle();

					}
				}
			});

		}
	}

	/**
	 * Shared between runs of mFakeRunnable, which is the only code that changes it.
	 */
	int mFakeProgress = 0;
	Runnable mFakeRunnable = new Runnable() {
		@Override
		public void run() {
			Log.d(TAG, "fake progress = " + mFakeProgress);

			// The counter cycles 5, 10, ... 100. After 100 it restarts at 0, and the +5 below
			// makes the next value 5.
			if (mFakeProgress == 100) {
				mFakeProgress = 0;
			}

			mFakeProgress += 5;
			if (mFakeProgress > 100) {
				mFakeProgress = 100;
			}

			if (mFakeProgress > 0 && mFakeProgress < 100) {
				mStickyBar.setVisibile(true);
			}

			mStickyBar.setProgress(mFakeProgress);
			if (mFakeProgress == 100) {
				LyveActionBar.getInstance().showRegularTitle();
				mStickyBar.setVisibile(false);
			} else {

				String percent = Integer.toString(100 - mFakeProgress);
				String target = getResources().getString(
				        2131231934);

				// The same remaining amount is used for both counts, so at 30 the caption shows 70
				// images and 70 videos.
				String caption = makeCount(100 - mFakeProgress, 100
				        - mFakeProgress);

				LyveActionBar.getInstance()
				        .setAlternateTitle(target, caption);
				LyveActionBar.getInstance().showAlternateTitle();
			}

			// Waits 8 s after reaching 100 before restarting the cycle, and 1 s between the other
			// steps.
			mHandler.postDelayed(mFakeRunnable, mFakeProgress == 100 ? 8000
			        : 1000);
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Stops the singleton model from calling back into a view that has left the window.
		PowerCopyModel.getInstance().unregisterListener(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The bar and the handler must exist before registerListener, because onCopyChanged uses
		// both.
		mStickyBar = (StickyProgressBar) findViewById(R.id.stickyprogress);

		mHandler = new Handler();

		PowerCopyModel.getInstance().registerListener(this);

		if (mTesting) {
			// The fake progress loop starts 10 s after inflation.
			mHandler.postDelayed(mFakeRunnable, 10000);
		}
	}
}
