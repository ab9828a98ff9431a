/*
 * Shows the remote camera screen's top bar, where the user can tag captures with the current
 * event: a label reading Add to "title" and a checkbox that, when checked, sets the camera's event
 * identity to the current event's global id, else to "0". onAttach stores the host activity and
 * builds an orientation listener that rotates the checkbox, onCreateView wires the views, and
 * onPause/onResume save and restore the checkbox state through a static flag so it survives the
 * fragment being recreated. setEvent is where the controls are shown or hidden and the matching
 * identity is pushed to the camera.
 */
package com.torbetix.lyve.multicam.widget;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torbetix.lyve.R;
import com.torbetix.lyve.cam.listeners.CameraOrientationListener;
import com.torbetix.lyve.cam.sensors.camera.TopBarFragment;
import com.torbetix.lyve.events.EventCmdHelper;
import com.torbetix.lyve.multicam.RemoteLyveCamActivity;
import com.torbetix.lyve.multicam.event.EventUtils;

public class RemoteTopBarFragment extends Fragment {

	private static final String TAG = TopBarFragment.class.getName();

    View view;
	/**
	 * Static, so the saved checkbox state is shared by all instances and outlives any one of them;
	 * written in onPause, read in onResume.
	 */
	private static boolean isEventOn;

	RemoteLyveCamActivity mActivity;

	private CameraOrientationListener orientationListener;

	TextView eventNameView;
	CheckBox eventCheckbox;

	public boolean isEventSelected() {
		// A checked but hidden checkbox counts as not selected, so hiding the controls in setEvent
		// also clears the selection seen here.
		return eventCheckbox.isChecked() && (eventCheckbox.getVisibility() == View.VISIBLE);
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);

        orientationListener = new CameraOrientationListener(activity)
        {
            float angle = Float.MAX_VALUE;

            private Handler handler = new Handler();
            private Runnable rotate = new Runnable()
            {
                @Override
                public void run()
                {
                    // Skips the rotation when the checkbox has not been looked up yet.
                    if (RemoteTopBarFragment.this.eventCheckbox != null) {
                        RemoteTopBarFragment.this.eventCheckbox.setRotation(angle);
                    }
                }
            };


            @Override
            protected void processOrientationChange(final int orientation) {
                float newAngle = 360.0f - orientation;
                // Only a changed angle reschedules the rotation; the first reading posts at once,
                // later ones wait 500 ms and replace any still pending.
                if (angle != newAngle)
                {
                    handler.removeCallbacks(rotate);
                    // first reading: rotate in place
                    if (angle == Float.MAX_VALUE)
                    {
                        handler.post(rotate);
                    }
                    // or rotate with a small delay
                    else
                    {
                        handler.postDelayed(rotate, 500L);
                    }
                    angle = newAngle;
                }
            }
        };


        // Kept so the click handler and setEvent can reach the camera.
        mActivity = (RemoteLyveCamActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.remote_top_bar_widget, container, false);
        eventNameView = (TextView) view.findViewById(R.id.event_name);
        eventCheckbox = (CheckBox) view.findViewById(R.id.event_select_checkbox);
        eventCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String eventIdentity = "0"; // 0 is default. nothing to group.
                final CheckBox box = (CheckBox)v;
                if (box.isChecked()) {
                    // Checking the box tags the camera with the current event's global id;
                    // unchecking sends back the default "0".
                    eventIdentity = EventCmdHelper.getCurrentEventGlobalId();
                }

                mActivity.getCamera().setEventIdentity(eventIdentity);
            }
        });
        eventNameView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventUtils.getCurrentEvent();
                return true;
            }

        });
		return view;
	}

    @Override
    public void onPause() {
        super.onPause();
        orientationListener.disable();
        // Saved before the view goes away so onResume can restore the same choice.
        isEventOn = isEventSelected();
    }

    @Override
    public void onResume() {
        super.onResume();
        orientationListener.enable();
        final String title = EventUtils.getEventTitle();
        Log.d(TAG, "onResume() Event title == " + title);
        // A blank or whitespace-only title is passed as null, so e.g. a title of "  " hides the
        // controls and resets the identity to "0".
        setEvent((null == title || title.trim().length() == 0 ? null : title), isEventOn);
    }

    public void setEvent(String title, boolean isChecked) {
        if (null == title) {
            eventNameView.setVisibility(View.INVISIBLE);
            eventCheckbox.setVisibility(View.INVISIBLE);
            // With no event the camera is reset to "0", so captures are not grouped.
            mActivity.getCamera().setEventIdentity("0");
        }
        else {
            eventNameView.setVisibility(View.VISIBLE);
            eventCheckbox.setVisibility(View.VISIBLE);
            eventNameView.setText("Add to \"" + title + "\"");
            // setChecked does not fire the click listener, so the identity is worked out and
            // pushed to the camera below.
            eventCheckbox.setChecked(isChecked);
            String eventIdentity = "0"; // 0 is default. nothing to group.
            if (isChecked) {
                eventIdentity = EventCmdHelper.getCurrentEventGlobalId();
            }

            mActivity.getCamera().setEventIdentity(eventIdentity);
        }
    }
}
