/*
 * Builds the remote camera screen's toolbar: it inflates the toolbar layout, wires its icons to
 * the hosting RemoteLyveCamActivity and to a camera taken from that activity, and keeps the icons
 * upright as the device turns. onAttach creates an orientation listener, onCreateView binds the
 * icons and fetches the host and camera, and onResume/onPause turn the listener on and off, so the
 * listener only rotates icons that onCreateView has already found. Mode taps go to the host, which
 * can call setVideoMode back to swap the highlighted icons, while the settings icon opens a basic
 * properties dialog on tap and an advanced one on long press unless the camera is recording.
 */
package com.torbetix.lyve.multicam.widget;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.torbetix.lyve.R;
import com.torbetix.lyve.cam.listeners.CameraOrientationListener;
import com.torbetix.lyve.multicam.MulticamActivity;
import com.torbetix.lyve.multicam.RemoteLyveCamActivity;
import com.torbetix.lyve.multicam.camera.ILyveCam;
import com.torbetix.lyve.multicam.camera.ip.IpLyveCam;

public class RemoteToolBarFragment extends Fragment {

    public static final String TAG = RemoteToolBarFragment.class.getName();

    ImageView mPictureModeView;

    ImageView mVideoView;

    ImageView mVideoModeView;

    ImageView mSettingsView;
    ImageView mCamSelectView;

    private View mSnapshotButtons;

    private View mVideoButtons;

    private CameraOrientationListener orientationListener;

    /**
     * Camera taken from the host in onCreateView; the settings handlers cast it to IpLyveCam to
     * read its recording flag.
     */
    ILyveCam mCamera;

    RemoteLyveCamActivity host;

    /**
     * Looks up each toolbar icon in the inflated root and attaches its handler; the handlers read
     * host and mCamera only when tapped, so assigning those after this call in onCreateView is
     * enough.
     */
    private void setupToolBarMenuOptions(View root) {
        mCamSelectView = (ImageView) root.findViewById(R.id.ic_cam_select);
        mCamSelectView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the camera chooser as a new activity started from the hosting one.
                getActivity().startActivity(new Intent(getActivity(), MulticamActivity.class));
            }
        });

        this.mPictureModeView = (ImageView) root.findViewById(R.id.ic_picture_mode);
        this.mPictureModeView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                host.setPictureMode();
            }
        });

        this.mVideoView = (ImageView) root.findViewById(R.id.ic_settings);

        this.mVideoModeView = (ImageView) root.findViewById(R.id.ic_video_mode);
        this.mVideoModeView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                host.setVideoMode();
            }
        });

        this.mSettingsView = (ImageView) root.findViewById(R.id.ic_settings);
        this.mSettingsView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // While the camera is recording, only a toast is shown and no dialog opens.
                if (((IpLyveCam) mCamera).mIsRecording) {
                    Toast.makeText(getActivity().getBaseContext(), "Camera is in recording mode!", Toast.LENGTH_SHORT).show();
                }
                else {
                    FragmentManager fragmentManager = getFragmentManager();
                    BasicPropertiesDialogFragment fragment2 = new BasicPropertiesDialogFragment();
                    // Limits the basic dialog to the picture-size and video-size properties.
                    fragment2.setCamera(mCamera, "picture-size,video-size");
                    fragment2.show(fragmentManager, "basic_properties_fragment");
                }
            }
        });

        this.mSettingsView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (((IpLyveCam) mCamera).mIsRecording) {
                    Toast.makeText(getActivity().getBaseContext(), "Camera is in recording mode!", Toast.LENGTH_SHORT).show();
                }
                else {
                    FragmentManager fragmentManager = getFragmentManager();
                    AdvancedPropertiesDialogFragment fragment2 = new AdvancedPropertiesDialogFragment();
                    fragment2.setCamera(mCamera);
                    fragment2.show(fragmentManager, "advanced_properties_fragment");
                }
                // Returning true consumes the long press so the plain click handler does not also
                // fire.
                return true;
            }
        });
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Turns device orientation changes into an icon rotation; angle starts at Float.MAX_VALUE
        // to mark that no reading has arrived yet.
        orientationListener = new CameraOrientationListener(activity)
        {
            float angle = Float.MAX_VALUE;

            private Handler handler = new Handler();
            private Runnable rotate = new Runnable()
            {
                @Override
                public void run()
                {
                    // Reads angle when it runs, so it applies the latest value stored by
                    // processOrientationChange rather than the one current when it was posted.
                    mCamSelectView.setRotation(angle);
                    mPictureModeView.setRotation(angle);
                    mVideoModeView.setRotation(angle);
                    mSettingsView.setRotation(angle);
                    mVideoView.setRotation(angle);
                }
            };


            @Override
            protected void processOrientationChange(final int orientation) {
                // Rotates the icons against the device so they stay upright, e.g. an orientation
                // of 90 gives 270 degrees.
                float newAngle = 360.0f - orientation;
                if (angle != newAngle)
                {
                    // Dropping any pending rotation means that of several changes within 500 ms
                    // only the last one is applied.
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
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.remote_tools_widget, container,
				false);
		setupToolBarMenuOptions(root);
        host = (RemoteLyveCamActivity) getActivity();
        mCamera = host.getCamera();
        return root;
	}

    @Override
    public void onPause() {
        super.onPause();
        // Stops orientation callbacks while the fragment is not in the foreground; onResume turns
        // them back on.
        orientationListener.disable();
    }

    @Override
    public void onResume() {
        super.onResume();
        orientationListener.enable();
    }

	/**
	 * Highlights the icon of the current mode: true shows the active video icon with the plain
	 * picture icon, false the reverse.
	 */
	public void setVideoMode(boolean  isVideoMode) {
				if (isVideoMode) {
					this.mPictureModeView.setImageResource(R.drawable.ic_picture_mode);
					this.mVideoModeView.setImageResource(R.drawable.ic_video_mode_active);
				}
				else {
					this.mPictureModeView.setImageResource(R.drawable.ic_picture_mode_active);
					this.mVideoModeView.setImageResource(R.drawable.ic_video_mode);
				}
			}
}
