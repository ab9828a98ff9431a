/*
 * Runs a camera screen that takes photos or records video through a preview fragment and reacts to
 * that fragment's callbacks. The shutter button branches on a static video-mode flag. Photo mode
 * goes through takePicture, which is blocked by isTakingPicture until the request fails or
 * onPictureTaken arrives. Video mode goes through toggleVideoRecording, which keeps the state the
 * fragment returns and starts a once-a-second Handler message that shows elapsed time in the top
 * bar. Between onResume and onPause the screen is forced to full brightness and a Google API
 * client reads the last known location into a static field, offering the location settings screen
 * when location is off.
 */
package com.torbetix.lyve.cam.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.media.MediaActionSound;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.torbetix.lyve.AveryApplication;
import com.torbetix.lyve.R;
import com.torbetix.lyve.cam.listeners.ICameraActivitiesListener;
import com.torbetix.lyve.cam.sensors.camera.CameraSurfaceHolderFragment;
import com.torbetix.lyve.cam.sensors.camera.CameraUtils;
import com.torbetix.lyve.cam.sensors.camera.ToolBarFragment;
import com.torbetix.lyve.cam.sensors.camera.TopBarFragment;
import com.torbetix.lyve.metrics.MetricsEvent;
import com.torbetix.lyve.metrics.MetricsUtil;
import com.torbetix.lyve.multicam.event.EventUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.ViewUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LyveCamActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ICameraActivitiesListener {

    private static final boolean DEBUG = true;
    public static final String TAG = LyveLog.makeTag(LyveCamActivity.class);

    /**
     * Static, so every instance shares it and other classes can read it; onCreate and onNewIntent
     * set it, and onPictureTaken compares it with the back and front indices to decide which
     * last-path field to update.
     */
    public static int INDEX_OF_CAMERA_TO_OPEN = 0;
    /**
     * Read by the shutter click at the moment of each tap, so a change made by onSetVideoMode
     * applies at once; onCreate resets it to photo mode.
     */
    public static boolean mIsCameraVideoMode = false;

    private CameraSurfaceHolderFragment previewFragment;
    TopBarFragment topBarFragment;
    private ToolBarFragment toolBarFragment;
    /**
     * Blocks overlapping captures: it is set before a request and cleared when the camera is not
     * ready, when the fragment refuses, or in onPictureTaken.
     */
    private boolean isTakingPicture;
    
    /**
     * Wall-clock start of the current recording; both the stop debounce and the elapsed-time
     * display measure from it.
     */
    long mStartVideoRecordingTime;
    /**
     * Shortest recording that may be stopped: with a start at time t, a tap at t+1500 ms is
     * ignored and a tap at t+2000 ms stops.
     */
    private static final long TIME_INTERVAL_START_STOP_RECORDING_MS = 2000;
    private Handler mHandler;
    private AlphaAnimation mRecordingAnimation;
    /**
     * Last known camera state; written by onCameraStateChanged, by toggleVideoRecording from the
     * fragment's return value, and forced to ready in onPause.
     */
    private int mCameraState;

    public static final String KEY_INDEX_OF_CAMERA_TO_OPEN = "KEY_INDEX_OF_CAMERA_TO_OPEN";
    private GoogleApiClient mGoogleApiClient;
    /**
     * Null after a failed or suspended connection, and also when the fused provider has no last
     * fix.
     */
    public static Location mLastLocation;

    /**
     * Absolute path of the newest photo for each camera, set in onPictureTaken.
     */
    public static String mLastPictureTakenPathBackCamera;
    public static String mLastPictureTakenPathFrontCamera;

    MediaActionSound mSound;
    
    /**
     * Registers a single listener whose mode check happens per click, so switching modes needs no
     * new listener.
     */
    private void setupShutterButton() {
        
        final ImageView imageView = (ImageView)findViewById(R.id.shutterButton);
        
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                if(mIsCameraVideoMode) {
                    toggleVideoRecording(imageView);
                } else {
                    takePicture(imageView);
                }
            }
        });
    }

    /**
     * The flag is raised before the state check so that taps arriving before onPictureTaken do
     * nothing; every path that sends no request lowers it again so the next tap can retry.
     */
    final void takePicture(View view) {

        if (!isTakingPicture) {

            isTakingPicture = true;

            if (mCameraState == STATE_CAMERA_READY) {
                Log.d(TAG, "take picture ...");

                if (previewFragment.takePicture()) {
                    Log.d(TAG, "take picture OK");
                } else {
                    Log.d(TAG, "take picture faild");
                    isTakingPicture = false;
                }
            } else {
                isTakingPicture = false;
            }
        }
    }

    final void toggleVideoRecording(View view) {

        Log.d(TAG, "toggleVideoRecording(): state = " + mCameraState);

        try {

            // The start time is stored before the fragment is asked to start, so the timer and
            // debounce count from the tap.
            if (mCameraState == STATE_CAMERA_READY) {

                mStartVideoRecordingTime = System
                        .currentTimeMillis();

            } else if (mCameraState == STATE_CAMERA_RECORDING) {

                // Debounce against a stop tap that comes too soon after the start; the tap is
                // dropped without changing state or UI.
                if (System.currentTimeMillis() - mStartVideoRecordingTime < TIME_INTERVAL_START_STOP_RECORDING_MS) {
                    Log.e(TAG, "Skip to stop recording");
                    return;
                }
            }

            // The UI below follows whatever state the fragment reports, not the action that was
            // requested, so a failed start leaves the non-recording UI in place.
            mCameraState = previewFragment.toggleVideoRecording();

            ImageView shutterButtonImageView = (ImageView) findViewById(R.id.shutterButton);
            ImageView recordingIndicatorImageView = (ImageView) findViewById(R.id.recordingIndicatorImageView);

            if (mCameraState == STATE_CAMERA_RECORDING) {

                shutterButtonImageView.setImageResource(R.drawable.general_lyvecam_button_video_start);
                recordingIndicatorImageView.setVisibility(View.VISIBLE);

                recordingIndicatorImageView.startAnimation(mRecordingAnimation);

                // Starts the elapsed-time loop; the handler reposts message 0 to itself every
                // second until it is removed.
                mHandler.sendEmptyMessageDelayed(0, 1000);

            } else {

                shutterButtonImageView.setImageResource(R.drawable.general_lyvecam_button_video_stop);
                recordingIndicatorImageView.clearAnimation();
                recordingIndicatorImageView.setVisibility(View.INVISIBLE);
                // Removing pending message 0 ends the self-reposting loop, and the display is then
                // reset to zero.
                mHandler.removeMessages(0);
                topBarFragment.showTime("00:00:00");
            }

        } catch (final RuntimeException re) {

            Log.e(TAG, "Failed to toggle recording " + re.getMessage());
        }
    }

    public boolean isRecording() {
        return (mCameraState == STATE_CAMERA_RECORDING);
    }

    /**
     * Looks up the two fragments again once the window is attached, replacing the references taken
     * in onCreate.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        previewFragment = (CameraSurfaceHolderFragment) getFragmentManager().findFragmentById(R.id.previewFragment);
        topBarFragment = (TopBarFragment) getFragmentManager().findFragmentById(R.id.topBarFragment);
    }

    @Override
    public void onCameraError() {

        // Any camera error ends the screen after a short toast.
        Toast.makeText(this, "onCameraError()", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onCameraStateChanged(int newState) {

        // The state is stored before the switch, which only logs, so a value outside the four
        // cases is still stored, just without a log line.
        mCameraState = newState;
        
        switch(mCameraState) {
            
            case STATE_CAMERA_TAKING_PICTURE:
                if(DEBUG) { Log.d(TAG, "STATE_CAMERA_TAKING_PICTURE"); }
                break;
                
            case STATE_CAMERA_READY:
                if(DEBUG) { Log.d(TAG, "STATE_CAMERA_READY"); }
                break;
                
            case STATE_CAMERA_ERROR:
                if(DEBUG) { Log.e(TAG, "STATE_CAMERA_ERROR"); }
                break;
                
            case STATE_CAMERA_RECORDING:
                if(DEBUG) { Log.d(TAG, "STATE_CAMERA_RECORDING"); }
                break;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        
        // Read once per connection; the value is not refreshed while connected.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if (DEBUG) {
            Log.d(TAG, "connectionCallback.onConnected(), location = " + mLastLocation);
        }
        
        // Check for location on/off
        if (!isLocationEnabled()) {
            
            ViewUtils.showDialog(this, //
                    R.string.location_disabled_title, //
                    R.string.location_disabled_msg, //
                    R.string.sb_location_enable,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                            Intent myIntent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(myIntent);
                        }
                    },
                    R.string.sb_location_cancel,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.d(TAG, "connectionFailedListener.onConnectionFailed(), result = " + result);
        // Cleared so that a location from an earlier connection is not used after a failure.
        mLastLocation = null;
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "connectionCallback.onConnectionSuspended(" + i + ")");
        mLastLocation = null;
    }
    
    /**
     * From KitKat on it reads LOCATION_MODE, and a missing setting counts as off because the
     * default stays LOCATION_MODE_OFF; older releases count location as on when the
     * allowed-providers list is non-empty.
     */
    private boolean isLocationEnabled() {

        boolean locationEnabled = false;
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(
                        this.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            locationEnabled = (locationMode != Settings.Secure.LOCATION_MODE_OFF);

        } else {

            String locationProviders = Settings.Secure
                    .getString(
                            this.getContentResolver(),
                            Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            locationEnabled = !TextUtils.isEmpty(locationProviders);
        }

        return locationEnabled;
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initially set to photo mode
        mIsCameraVideoMode = false;

        previewFragment = (CameraSurfaceHolderFragment) getFragmentManager().findFragmentById(R.id.previewFragment);
        topBarFragment = (TopBarFragment) getFragmentManager().findFragmentById(R.id.topBarFragment);
        toolBarFragment = (ToolBarFragment) getFragmentManager().findFragmentById(R.id.toolBarFragment);
        
        //
        // Get the Intent used to start this Activity
        //
        final Intent intent = getIntent();
        
        // A missing extra defaults to the back camera index.
        INDEX_OF_CAMERA_TO_OPEN = intent
                .getIntExtra(KEY_INDEX_OF_CAMERA_TO_OPEN, CameraUtils.getBackCameraIdx());
        
        Log.d(TAG, "INDEX_OF_CAMERA_TO_OPEN = " + INDEX_OF_CAMERA_TO_OPEN);

        // -1 means no camera was given; the back camera is preferred, so an intent with -1 on a
        // device with only a front camera ends up with the front index.
        if (INDEX_OF_CAMERA_TO_OPEN == -1) {

            if (CameraUtils.isBackCameraAvailable()) {
                INDEX_OF_CAMERA_TO_OPEN = CameraUtils.getBackCameraIdx();

            } else if (CameraUtils.isFrontCameraAvailable()) {
                INDEX_OF_CAMERA_TO_OPEN = CameraUtils.getFrontCameraIdx();
            }
        }

        // Finishes before the layout, handler and API client are created, so those fields stay
        // null for this instance.
        if (INDEX_OF_CAMERA_TO_OPEN == -1) {
            Log.e(TAG, "No camera available");
            finish();
            return;
        }
        
        setContentView(R.layout.lyve_cam_activity);
        findViewById(R.layout.lyve_cam_activity);
        setupShutterButton();

        // Sounds
        mSound = new MediaActionSound();
        // Preloading avoids a delay the first time a sound is played.
        mSound.load(MediaActionSound.START_VIDEO_RECORDING);
        mSound.load(MediaActionSound.STOP_VIDEO_RECORDING);
        mSound.load(MediaActionSound.SHUTTER_CLICK);

        // Timer for video recording
        mHandler = new Handler() {
            
            @Override
            public void handleMessage(Message msg) {
                
                super.handleMessage(msg);
                
                switch(msg.what) {
                    
                case 0:
                    
                    // Elapsed milliseconds are formatted as a UTC time of day, so 0 ms gives
                    // 00:00:00 and 3,725,000 ms gives 01:02:05; the hour field wraps after 24
                    // hours.
                    final Date date = new Date(System.currentTimeMillis() - mStartVideoRecordingTime);
                    final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    final String dateFormatted = dateFormat.format(date);
                    
                    topBarFragment.showTime(dateFormatted);
                    // Repeat
                    sendEmptyMessageDelayed(0, 1000);
                    break;
                    
                }
            }
            
        };

        // Animation for the video recording indicator
        mRecordingAnimation = new AlphaAnimation(1, 0.5f);
        // Fades between full and half opacity every 450 ms, reversing forever, to make the
        // recording indicator blink.
        mRecordingAnimation.reset();
        mRecordingAnimation.setRepeatCount(AlphaAnimation.INFINITE);
        mRecordingAnimation.setRepeatMode(AlphaAnimation.REVERSE);
        mRecordingAnimation.setDuration(450);
        mRecordingAnimation.setFillAfter(true);

        // Built on the application context. The connect() and disconnect() calls on this object are paired in
        // onResume and onPause.
        mGoogleApiClient = new GoogleApiClient.Builder(AveryApplication.getAppContext()).addApi(
                LocationServices.API).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending shutter flash and frees the loaded sounds.
        super.onDestroy();

        if (mHandler != null) {
            mHandler.removeCallbacks(turnOffShutterTask);
        }
        if (mSound != null) {
            mSound.release();
            mSound = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Uses the same fallback as onCreate, but when no camera is found the previous index is
        // kept and the activity stays open.
        int cameraToOpen = intent.getIntExtra(KEY_INDEX_OF_CAMERA_TO_OPEN,
                CameraUtils.getBackCameraIdx());
        
        Log.d(TAG, "camIndex = " + cameraToOpen);

        if (cameraToOpen == -1) {

            if (CameraUtils.isBackCameraAvailable()) {
                cameraToOpen = CameraUtils.getBackCameraIdx();

            } else if (CameraUtils.isFrontCameraAvailable()) {
                cameraToOpen = CameraUtils.getFrontCameraIdx();
            }
        }

        if (cameraToOpen == -1) {
            Log.e(TAG, "No camera available");
        } else {
            INDEX_OF_CAMERA_TO_OPEN = cameraToOpen;
        }
    }

    /**
     * Resets the recording UI, stops the timer and forces the state to ready without asking the
     * fragment; brightness and the API client are undone to match onResume.
     */
    @Override
    protected void onPause() {
        
        Log.d(TAG, "onPause()");
        
        super.onPause();
        
        MetricsUtil.getInstance().trackEvent(MetricsEvent.ExitCamera);

        ImageView recordingIndicatorImageView = (ImageView) findViewById(R.id.recordingIndicatorImageView);
        recordingIndicatorImageView.clearAnimation();
        recordingIndicatorImageView.setVisibility(View.INVISIBLE);

        mHandler.removeMessages(0);
        topBarFragment.showTime("00:00:00");
        mCameraState = STATE_CAMERA_READY;
        LyveCamActivity.this.setMaxBrightness(false);

        mGoogleApiClient.disconnect();
    }
    
    /**
     * Shows the shutter overlay at 0.8 opacity and fades it out over 200 ms, then plays the
     * shutter click; runs on the main thread through mHandler.
     */
    private Runnable turnOffShutterTask = new Runnable() {
        @Override
        public void run() {
            
            final View lyveCamShutterView = findViewById(R.id.lyvecam_shutter);
            
            if(lyveCamShutterView != null) {
                lyveCamShutterView.setAlpha(0.8f);
                lyveCamShutterView.animate().setDuration(200).alpha(0.0f);
            } else {
                Log.e(TAG, "Error: lyvecam_shutter view = null");
            }
            
            mSound.play(MediaActionSound.SHUTTER_CLICK);
        }
    };
    
    
    @Override
    public void onPictureTaken(final File pictureFile) {
        
        Log.d(TAG, "onPictureTaken(): " + pictureFile);

        isTakingPicture = false;

        // Removing before posting leaves at most one flash pending when photos arrive in quick
        // succession.
        mHandler.removeCallbacks(turnOffShutterTask);
        mHandler.post(turnOffShutterTask);

        // Photos join the selected event only when the top bar reports one.
        if (topBarFragment.isEventSelected()) {
            Log.d(TAG, "onPictureTaken(): adding to event ...");
            EventUtils.addToEvent(pictureFile.getAbsolutePath(), pictureFile.getName());
        }

        // Scan media
        MediaScannerConnection.scanFile(this, new String[] { pictureFile.toString() }, null, null);

        Log.d(TAG, "onPictureTaken(): OK");

        // If the index matches neither the back nor the front camera, neither path is updated.
        if (INDEX_OF_CAMERA_TO_OPEN == CameraUtils.getBackCameraIdx()) {
            mLastPictureTakenPathBackCamera = pictureFile.getAbsolutePath();
            
        } else if (INDEX_OF_CAMERA_TO_OPEN == CameraUtils.getFrontCameraIdx()) {
            mLastPictureTakenPathFrontCamera = pictureFile.getAbsolutePath();
        }
        
        MetricsUtil.getInstance().trackEvent(MetricsEvent.CameraCapture);
    }

    @Override
    protected void onResume() {
        
        Log.d(TAG, "onResume()");
        
        super.onResume();
        
        // Counterpart of the ExitCamera event sent in onPause.
        MetricsUtil.getInstance().trackEvent(MetricsEvent.EnterCamera);

        LyveCamActivity.this.setMaxBrightness(true);

        mGoogleApiClient.connect();
    }

    /**
     * Switching mode resets the timer display and refreshes the top bar's event; the event-camera
     * indicator shows only in video mode.
     */
    @Override
    public void onSetVideoMode(boolean videoMode) {
        
        mIsCameraVideoMode = videoMode;

        ImageView shutterButtonImageView = (ImageView) findViewById(R.id.shutterButton);
        shutterButtonImageView.setImageResource(videoMode ? 
                R.drawable.general_lyvecam_button_video_stop 
                : R.drawable.general_lyvecam_button_camera);

        View eventCameraIndicatorImageView = findViewById(R.id.eventCameraIndicatorImageView);
        topBarFragment.showTime("00:00:00");
        topBarFragment.setEvent();

        eventCameraIndicatorImageView.setVisibility(videoMode ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Resets the button, indicator and timer the same way the stop branch of toggleVideoRecording
     * does, but leaves mCameraState to onCameraStateChanged.
     */
    @Override
    public void onVideoTaken(File videoFile) {
        
        Log.d(TAG, "onVideoTaken(): " + videoFile);

        ImageView shutterButtonImageView = (ImageView) findViewById(R.id.shutterButton);
        shutterButtonImageView.setImageResource(R.drawable.general_lyvecam_button_video_stop);

        ImageView recordingIndicatorImageView = (ImageView) findViewById(R.id.recordingIndicatorImageView);
        recordingIndicatorImageView.clearAnimation();
        recordingIndicatorImageView.setVisibility(View.INVISIBLE);

        mHandler.removeMessages(0);
        topBarFragment.showTime("00:00:00");

        if (topBarFragment.isEventSelected()) {
            Log.d(TAG, " TODO: onVideoTaken(): adding to event ...");
        }

        // Scan media
        MediaScannerConnection
                .scanFile(this, new String[] { videoFile.toString() }, null, null);

        Log.d(TAG, "onVideoTaken(): done");
    }
    
    /**
     * True forces full brightness for this window; false returns control to the system brightness
     * setting.
     */
    protected void setMaxBrightness(final boolean brightnessLevel) {
        
        final Window window = getWindow();
        final WindowManager.LayoutParams attrs = window.getAttributes();
        
        if (brightnessLevel == true) {
            attrs.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        } else {
            attrs.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        }
        
        window.setAttributes(attrs);
    }
}
