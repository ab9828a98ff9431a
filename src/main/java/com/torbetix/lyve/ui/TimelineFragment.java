/*
 * Shows the timeline screen by inflating its layout, setting the action bar title and, on the
 * first visit only, adding a hint overlay that hides when tapped. Every resume rebuilds the
 * timeline by resetting the shared model and then asking the timeline view to update.
 */
package com.torbetix.lyve.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbetix.lyve.BaseFragment;
import com.torbetix.lyve.R;
import com.torbetix.lyve.metrics.Location;
import com.torbetix.lyve.util.Settings;

/**
 * Render the content timeline.
 */
public class TimelineFragment
	extends BaseFragment
{
	@Override
	protected Location getLocation() {
		return Location.TimelineAlbumGrid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final ViewGroup root = (ViewGroup)inflater.inflate(R.layout.fragment_timeline, container, false);

		LyveActionBar.getInstance().setTitle(getActivity().getResources().getString(R.string.action_bar_timeline_title));

		// Show hint if it hasn't been shown before.
		if (!Settings.getInstance().hasTimelineHintBeenSeen()) {
			// The flag is stored before the overlay is added, so later views skip the hint even if
			// it is never tapped.
			Settings.getInstance().setTimelineHintSeen(true);

			final View view = inflater.inflate(R.layout.hint_timeline, root, false);

			root.addView(view);

			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					view.setVisibility(View.GONE);
				}
			});
		}

		return root;
	}

	@Override
	public void onResume() {
		super.onResume();

		refreshContent();
	}

	public void refreshContent()
	{
		// Build the Timeline.
		TimelineModel.reset();

		// getView() is only set after onCreateView returns, so calling this before then would
		// throw a NullPointerException.
		TimelineView view = (TimelineView)getView().findViewById(R.id.timeline_model);
		view.update();
	}
}
