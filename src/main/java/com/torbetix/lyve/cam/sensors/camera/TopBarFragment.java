/*
 * Shows the camera top bar: an event label with a checkbox, plus a timer label that callers fill
 * through showTime. onAttach builds an orientation listener that turns the checkbox to match the
 * device, onCreateView inflates the views, and onResume fills them through setEvent, so the views
 * must exist before resume. The static isEventOn flag carries the checkbox state from onPause to
 * the next setEvent, including across new instances. onResume turns the orientation listener on
 * and onPause turns it off.
 */
package com.torbetix.lyve.cam.sensors.camera;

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
import com.torbetix.lyve.cam.activities.LyveCamActivity;
import com.torbetix.lyve.cam.listeners.CameraOrientationListener;
import com.torbetix.lyve.multicam.event.EventUtils;

public class TopBarFragment extends Fragment {
    /**
     * Static so the checked state outlives this fragment instance; written in onPause and
     * reapplied by setEvent when the checkbox is shown.
     */
    private static boolean isEventOn;
    private static final String TAG = TopBarFragment.class.getName();

    View view;
    TextView eventNameView;
    CheckBox eventCheckbox;
    private CameraOrientationListener orientationListener;

    public TopBarFragment() {
        super();
    }

    /**
     * A hidden checkbox never counts as selected, so a checked state kept from an earlier event or
     * from video mode is ignored.
     */
    public boolean isEventSelected() {
        return eventCheckbox.isChecked() && eventCheckbox.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Turns the checkbox against the device orientation; the Handler binds to the looper of
        // the thread calling onAttach, so rotations run there.
        orientationListener = new CameraOrientationListener(activity) {
            private Handler handler = new Handler();
            private Runnable rotate = new Runnable() {
                @Override
                public void run() {
                    if(eventCheckbox != null)
                        eventCheckbox.setRotation(angle);

                }
            };
           // Float.MAX_VALUE means no orientation has been seen yet, which picks the immediate
           // first rotation below.
           float angle = Float.MAX_VALUE;

            @Override
            protected void processOrientationChange(int newOrientation) {
                // For example, a reported orientation of 90 gives a checkbox rotation of 270
                // degrees.
                float newAngle = 360 - newOrientation;
                if (angle != newAngle) {
                    // Dropping the pending rotation before posting again means a burst of changes
                    // inside 500 ms applies only the last angle.
                    handler.removeCallbacks(rotate);
                    // Rotate right away the first time, afterwards debounce the updates
                    if (angle == Float.MAX_VALUE)
                        handler.post(rotate);
                    else
                        handler.postDelayed(rotate, 500);
                    // The runnable reads angle when it runs, after this assignment, so even the
                    // immediate first post applies the new value.
                    angle = newAngle;
                }
            }
        };

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        // The root view is kept so that showTime can find the timer label later.
        view = inflater.inflate(R.layout.camera_top_bar, container, false);
        eventNameView = (TextView)view.findViewById(R.id.camera_topbar_event_name);
        eventCheckbox = (CheckBox)view.findViewById(R.id.camera_topbar_event_selector);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        orientationListener.disable();
        // Stored so the next setEvent, in this or a new instance, restores the checkbox.
        isEventOn = isEventSelected();
    }

    @Override
    public void onResume() {
        // Needs the views set in onCreateView; runs before the orientation listener is turned on.
        setEvent();
       super.onResume();
        orientationListener.enable();
    }


    public void setEvent() {
        String eventName = EventUtils.getEventTitle();
        long endTime = EventUtils.getCurrentEvent().endTimeInUTC;
        // The label is dropped when the event has ended or its title is null or blank; for
        // example, a title of "  " trims to length 0 and hides both views.
        if(System.currentTimeMillis() > endTime || eventName == null || eventName.trim().length() == 0) {
            eventName = null;
        }

        Log.d(TAG, "Mix name == " + eventName);
        Log.d(TAG, "Is camera in video mode == " + LyveCamActivity.mIsCameraVideoMode);

        // In video mode both views are hidden even when a valid event exists.
        if(eventName == null || LyveCamActivity.mIsCameraVideoMode) {
            eventNameView.setVisibility(View.INVISIBLE);
            eventCheckbox.setVisibility(View.INVISIBLE);
        } else {
            eventNameView.setVisibility(View.VISIBLE);
            eventCheckbox.setVisibility(View.VISIBLE);
            eventNameView.setText("Add to \"" + eventName + "\"");
            // Restores the state saved by the last onPause.
            eventCheckbox.setChecked(isEventOn);
        }
    }

    public void showTime(String time) {
        // Looked up on each call, so onCreateView must have run first.
        TextView timeLabel = (TextView) view.findViewById(R.id.camera_topbar_timer_label);
        timeLabel.setText(time);
    }

}
