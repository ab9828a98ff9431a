/*
 * Runs the camera's top toolbar with camera-switch, flash, photo, video and settings-bar buttons,
 * each forwarding to the hosting LyveCamActivity or to the preview fragment found by id in
 * onAttach. Most handlers first ask the activity whether it is recording and do nothing if so; the
 * video button instead checks the static video-mode flag. Flash state lives in the preview
 * fragment: the toolbar asks it for the current or next mode and maps the returned string to an
 * icon. An orientation listener created in onAttach and enabled only between onResume and onPause
 * counter-rotates all five icons.
 */
package com.torbetix.lyve.cam.sensors.camera;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torbetix.lyve.R;
import com.torbetix.lyve.cam.activities.LyveCamActivity;
import com.torbetix.lyve.cam.listeners.CameraOrientationListener;
import com.torbetix.lyve.cam.listeners.ICameraActivitiesListener;
import com.torbetix.lyve.multicam.MulticamActivity;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.Settings;

public class ToolBarFragment extends Fragment {
    public static final String TAG = LyveLog.makeTag(ToolBarFragment.class);

    private boolean isLandscape;
    private CameraOrientationListener orientationListener;

    /**
     * Assigned in onAttach, which runs before onCreateView, so setupToolBarMenuOptions can already
     * read the flash mode from it.
     */
    CameraSurfaceHolderFragment previewFragment;

    ImageView mCamSelectView;
    ImageView mFlashView;
    ImageView mPhotoView;
    ImageView mVideoView;
    ImageView mSettingsView;

    /**
     * With LyveCam enabled, this opens MulticamActivity. Otherwise it starts LyveCamActivity again
     * with the other camera's index in the KEY_INDEX_OF_CAMERA_TO_OPEN extra.
     */
    final void onCameraSelection() {
        if (((LyveCamActivity)getActivity()).isRecording()) {
            Log.w(TAG, "Ignore onCameraSelection(), camera is in recording mode");
            return;
        }
        Log.d(TAG, "onCameraSelection()");
        if(getActivity() != null) {
            if (Settings.getInstance().isLyveCamEnabled()) {
                Log.d(TAG, "Starting multicam...");
                Intent intent = new Intent(getActivity(), MulticamActivity.class);
                getActivity().startActivity(intent);
            } else {
                final Intent intent = new Intent(getActivity().getApplicationContext(), LyveCamActivity.class);
                Log.d(TAG, "LyveCamActivity.INDEX_OF_CAMERA_TO_OPEN == " + LyveCamActivity.INDEX_OF_CAMERA_TO_OPEN);
                Log.d(TAG, "CameraUtils.getBackCameraIdx() == " + CameraUtils.getBackCameraIdx());
                Log.d(TAG, "CameraUtils.getFrontCameraIdx() == " + CameraUtils.getFrontCameraIdx());
                // Picks the opposite camera. If the open index equals the back camera's, the front
                // index is chosen; any other open index maps to the back camera.
                final int camId = LyveCamActivity.INDEX_OF_CAMERA_TO_OPEN == CameraUtils.getBackCameraIdx() ?
                        CameraUtils.getFrontCameraIdx() : CameraUtils.getBackCameraIdx();
                Log.d(TAG, "camId == " + camId);
                // A camId of -1 is treated as no usable camera: no activity starts and an error is
                // logged.
                if(camId != -1) {
                    intent.putExtra("KEY_INDEX_OF_CAMERA_TO_OPEN", camId);
                    getActivity().startActivity(intent);
                }else{
                    Log.e(TAG, "Error! Unable to switch camera");
                }
            }
        }else{
            Log.e(TAG, "Failed to start multicam.");
        }
    }

    final void onFlashSelection() {
        if (((LyveCamActivity)getActivity()).isRecording()) {
            Log.w(TAG, "Ignore onFlashSelection(), camera is in recording mode");
            return;
        }
        // The preview advances to its next flash mode and returns that mode's string, which then
        // picks the icon shown.
        final String flashMode = previewFragment.setNextFlashMode();
        Log.d(TAG, "onFlashSelection() " + flashMode);
        updateFlashIcon(flashMode);
    }

    final void onPhotoSelection() {
        if (((LyveCamActivity)getActivity()).isRecording()) {
            Log.w(TAG, "Ignore onPhotoSelection(), camera is in recording mode");
            return;
        }
        Log.d(TAG, "onPhotoSelection()");
        ((ICameraActivitiesListener) getActivity()).onSetVideoMode(false);
        previewFragment.changePreviewAspectRatio();
        mVideoView.setImageResource(R.drawable.camera_header_icon_video_inactive);
        mPhotoView.setImageResource(R.drawable.camera_header_icon_photo_active);
    }

    final void onVideoSelection() {
        // Unlike the other handlers, this checks the static video-mode flag rather than recording
        // state, so taps made while already in video mode are ignored.
        if (LyveCamActivity.mIsCameraVideoMode){
            Log.w(TAG, "Ignore onVideoSelection(), camera is in video mode");
            return;
        }
        Log.d(TAG, "onVideoSelection()");
        ((ICameraActivitiesListener) getActivity()).onSetVideoMode(true);
        previewFragment.changePreviewAspectRatio();
        mVideoView.setImageResource(R.drawable.camera_header_icon_video_active);
        mPhotoView.setImageResource(R.drawable.camera_header_icon_photo_inactive);
    }

    private void setupToolBarMenuOptions(View view) {
        mCamSelectView = (ImageView)view.findViewById(R.id.cam_select);
        mCamSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCameraSelection();
            }
        });
        // With LyveCam enabled, the button is left as the layout defines it because it opens
        // multicam. Otherwise it appears only with two or more cameras: a single-camera device
        // gets INVISIBLE, which keeps the button's slot in the layout.
        if (!Settings.getInstance().isLyveCamEnabled()) {
            // show the swap icon only if more than 1 camera is available
            if (CameraUtils.getNumberOfCameras() < 2)
                mCamSelectView.setVisibility(View.INVISIBLE);
            else
                mCamSelectView.setImageResource(R.drawable.camera_icon_swap);
        }

        mFlashView = (ImageView) view.findViewById(R.id.flash);
        mFlashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFlashSelection();
            }
        });
        // The first flash icon comes from the preview's current mode; a null mode shows the
        // disabled icon.
        String flashMode = previewFragment.getFlashMode();
        updateFlashIcon(flashMode);

        mPhotoView = (ImageView) view.findViewById(R.id.photo_icon);
        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhotoSelection();
            }
        });

        mVideoView = (ImageView)view.findViewById(R.id.video_icon);
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVideoSelection();
            }
        });

        mSettingsView = (ImageView) view.findViewById(R.id.settings_bar);
        mSettingsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the other buttons, the settings bar cannot be toggled while recording; the
                // preview fragment owns showing and hiding it.
                if (((LyveCamActivity)getActivity()).isRecording()) {
                    Log.w(TAG, "Ignore settings, camera is in recording mode");
                    return;
                }
                previewFragment.toggleSettingsBar();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach()");

        // get the living camera preview fragment
        this.previewFragment = (CameraSurfaceHolderFragment) getFragmentManager().findFragmentById(R.id.previewFragment);

        // Same counter-rotation scheme as the settings bar, applied here to all five toolbar
        // icons.
        this.orientationListener = new CameraOrientationListener(activity) {
            float angle = Float.MAX_VALUE;
            private Handler handler = new Handler();
            private Runnable rotate = new Runnable() {
                @Override
                public void run() {
                    mCamSelectView.setRotation(angle);
                    mFlashView.setRotation(angle);
                    mPhotoView.setRotation(angle);
                    mVideoView.setRotation(angle);
                    mSettingsView.setRotation(angle);
                }
            };
            @Override
            protected void processOrientationChange(int newOrientation) {
                // For example, an orientation of 270 gives an angle of 90 degrees.
                float newAngle = 360 - newOrientation;
                if (angle != newAngle) {
                    handler.removeCallbacks(rotate);
                    // The first reading after creation rotates immediately. Later ones wait 500
                    // ms, and any still-pending rotation is cancelled first, so only the last
                    // angle in a quick series is applied.
                    if (angle == Float.MAX_VALUE) {
                        handler.post(rotate);
                    } else {
                        handler.postDelayed(rotate, 500);
                    }
                    angle = newAngle;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View toolbarView = inflater.inflate(R.layout.toolbar, container, false);

        // Runs after onAttach, so previewFragment is already assigned when the flash icon is
        // initialised here.
        setupToolBarMenuOptions(toolbarView);

        return toolbarView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with enable in onResume, so orientation events arrive only while the fragment is
        // resumed.
        this.orientationListener.disable();
    }

    @Override
    public void onResume() {
        super.onResume();

        this.orientationListener.enable();

        // Refreshes the icon after resume, when the preview's flash mode may have changed. A null
        // result leaves the icon as it was, whereas updateFlashIcon would show it as disabled.
        String flashMode = previewFragment.getFlashMode();
        if (flashMode != null)
            updateFlashIcon(flashMode);
    }

    /**
     * Matches the mode against the standard Camera.Parameters flash constants, and a null mode
     * shows the disabled icon.
     */
    public void updateFlashIcon(String flashMode) {
        if (flashMode == null) {
            mFlashView.setImageResource(R.drawable.camera_flash_icon_disabled);
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_ON)) {
            mFlashView.setImageResource(R.drawable.camera_flash_icon_on);
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
            mFlashView.setImageResource(R.drawable.camera_flash_icon_off);
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
            mFlashView.setImageResource(R.drawable.camera_flash_icon_auto);
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
            mFlashView.setImageResource(R.drawable.camera_flash_icon_torch);
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_RED_EYE)) {
            mFlashView.setImageResource(R.drawable.camera_flash_icon_redeye);
        } else {
            // Any other mode string advances the preview to its next flash mode, and the icon
            // follows the mode that was set.
            updateFlashIcon(previewFragment.setNextFlashMode());
        }
    }
}
