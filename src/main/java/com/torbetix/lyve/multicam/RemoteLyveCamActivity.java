/*
 * Shows and controls a camera obtained from LyveCamService by an address passed in the launching
 * intent. onCreate looks the camera up and finishes at once if none is found; otherwise it wires
 * the touch, click and orientation handlers and preloads the sounds. onStart and onStop attach and
 * detach a camera listener, whose callbacks post view changes through runOnUiThread. The listener
 * picks the picture or video button set from the preview aspect ratio, tracks the recording state
 * and 4K video size, and closes the activity on disconnect. setPictureMode and setVideoMode
 * restart the camera with a different preview size, and the ratio check then switches the UI.
 */
package com.torbetix.lyve.multicam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaActionSound;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetix.lyve.R;
import com.torbetix.lyve.cam.listeners.CameraOrientationListener;
import com.torbetix.lyve.multicam.camera.DefaultLyveCamListener;
import com.torbetix.lyve.multicam.camera.ILyveCam;
import com.torbetix.lyve.multicam.camera.LyveCamListener;
import com.torbetix.lyve.multicam.service.LyveCamService;
import com.torbetix.lyve.multicam.widget.RemoteCameraSurfaceHolderFragment;
import com.torbetix.lyve.multicam.widget.RemoteToolBarFragment;
import com.torbetix.lyve.multicam.widget.WidgetUtils;

/**
 * Activity that takes control of a remote camera connected on LyveCam service.
 */
public class RemoteLyveCamActivity extends Activity {
    /*
     * Parameters of this activity
     */

    /**
     * Extra identifying the remote camera
     */
    public static final String KEY_ADDR_OF_CAMERA_TO_OPEN = "com.torbetix.lyve.multicam.CAMERA_ADDRESS";

    /*
     * Tags
     */
    public final static String TAG = RemoteLyveCamActivity.class.getName();


    /*
     * For animation on the record button
     */
    Animation mRecordingAnimation;

    /*
     * Remote Camera interface
     */
    ILyveCam mCamera;

    /**
     * Get camera controlled by this activity
     */
    public ILyveCam getCamera() {
        return mCamera;
    }


    /*
     * Set and keep updated LyveCamListener
     */
    private LyveCamListener mCameraListener = new DefaultLyveCamListener() {
        @Override
        public void onPreviewFrameReady(Object data) {

            // Pick picture or video UI from the preview aspect ratio
            // TODO we shouldn't be computing this here for every frame! optimize!
            if (data instanceof Bitmap) {
                Bitmap bm = (Bitmap) data;
                int w = bm.getWidth();
                int h = bm.getHeight();
                double ratio = (double) w / h;
                // The nearer of 4:3 and 16:9 wins. For example, 640x480 gives 1.333, which is 0
                // from 4:3 and 0.444 from 16:9, so picture mode applies; 640x360 gives 1.778, so
                // video mode applies.
                boolean pictureMode = Math.abs(ratio - (4d / 3d)) < Math.abs(ratio - (16d / 9d));

                if (pictureMode) {
                    // if preview is 4:3, transition into picture mode ==> show the 3 picture buttons
                    if (mSnapshotButtons.getVisibility() != View.VISIBLE) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "switching to picture mode");
                                mToolBarFragment.setVideoMode(false);
                                mSnapshotButtons.setVisibility(View.VISIBLE);
                                mVideoButtons.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                } else {
                    // if preview is 16:9, transition into video mode, ie. display preview + video record button
                    if (mVideoButtons.getVisibility() != View.VISIBLE) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "switching to video mode");
                                mToolBarFragment.setVideoMode(true);
                                mSnapshotButtons.setVisibility(View.INVISIBLE);
                                mVideoButtons.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            } else {
                Log.e(TAG, "Error! Expecting data to be Bitmap but have " + data.getClass().getName());
            }

            // Every frame, Bitmap or not, is passed on to the preview fragment.
            mPreview.updatePreview(data);

        }

        // Recording forces the video button set if the picture set is showing. It then starts or
        // stops the blinking record animation and shows the picture button only while recording.
        // The matching sound plays here only when DO_UI_FEEDBACK_ON_CAMERA_EVENT is true.
        @Override
        public void onRecording(boolean recording, String mode) {
            RemoteLyveCamActivity.this.mRecording = recording;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The message is cleared on every change, so the 4K notice is shown only
                    // during a recording that starts while the 4K flag is set.
                    mPreviewMessage.setText("");
                    if (mSnapshotButtons.getVisibility() == View.VISIBLE) {
                        Log.d(TAG, "switching UI to video mode");
                        mToolBarFragment.setVideoMode(true);
                        mSnapshotButtons.setVisibility(View.INVISIBLE);
                        mVideoButtons.setVisibility(View.VISIBLE);
                    }

                    if (mRecording) {
                        if (mIsVideoSize4K)
                            mPreviewMessage.setText("Sorry, no preview\n while recording 4K");

                        mVideoButton.startAnimation(mRecordingAnimation);

                        // sound feedback
                        if (DO_UI_FEEDBACK_ON_CAMERA_EVENT) {
                            mSound.play(MediaActionSound.START_VIDEO_RECORDING);
                        }

                        mPictureButton.setVisibility(View.VISIBLE);
                    } else {
                        mPictureButton.setVisibility(View.GONE);
                        mVideoButton.clearAnimation();

                        // sound feedback
                        if (DO_UI_FEEDBACK_ON_CAMERA_EVENT) {
                            mSound.play(MediaActionSound.STOP_VIDEO_RECORDING);
                        }
                    }
                }
            });
        }

        @Override
        public void onParametersChanged(String params) {
            // Only parameter strings that mention video-size update the flag. It becomes true only
            // for exactly 3840x2160 and is read when a recording starts.
            if (params.contains("video-size=")) {
                mIsVideoSize4K = params.contains("video-size=3840x2160");
                Log.d(TAG, "changed video-size, 4K == " + mIsVideoSize4K);
            }
        }

        @Override
        public void onDisconnected() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A lost connection closes the activity.
                    finish();
                }
            });

        }

        @Override
        public void onPictureTaken(String jpegPath) {

            if (RemoteLyveCamActivity.DO_UI_FEEDBACK_ON_CAMERA_EVENT) {
                // Flash UI feedback on photo taken
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The shutter overlay jumps to 80% opacity and fades to transparent over
                        // 200 ms, giving a flash.
                        mShutter.setAlpha(0.8f);
                        mShutter.animate().setDuration(200).alpha(0.f);

                        // sound feedback
                        mSound.play(MediaActionSound.SHUTTER_CLICK);
                    }
                });
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // blinking animation for the record button
        mRecordingAnimation = new AlphaAnimation(1.f, 0.5f);
        mRecordingAnimation.reset();
        mRecordingAnimation.setRepeatCount(Animation.INFINITE);
        mRecordingAnimation.setRepeatMode(Animation.REVERSE);
        mRecordingAnimation.setDuration(450);
        mRecordingAnimation.setFillAfter(true);

        // get camera from intent
        String cameraAddr = intent.getStringExtra(KEY_ADDR_OF_CAMERA_TO_OPEN);
        mCamera = LyveCamService.getCamera(cameraAddr);

        // When finish is called from onCreate, Android goes straight to onDestroy without onStart,
        // onResume, onPause or onStop. So the lifecycle methods that use mCamera and
        // mOrientationListener are not reached, and onDestroy checks mSound for null.
        if (null == mCamera) {
            Log.e(RemoteLyveCamActivity.TAG, "Can't find ILyveCam instance with address " + cameraAddr);
            finish();
        } else {
            // set ui
            setContentView(R.layout.activity_multicam_remote);

            mPictureButton = findViewById(R.id.picture_btn);
            mShutter = findViewById(R.id.shutter);

            // Shared by the picture and snapshot buttons: holding for one second starts a burst,
            // while a shorter tap takes a single picture.
            View.OnTouchListener shutterListener = new View.OnTouchListener() {
                private final int BURST_START_DELAY_MS = 1000;
                private final int BURST_PROGRESS_DELAY_MS = 300;

                Handler handler = new Handler();
                int burstCounter;

                private Runnable burstStart = new Runnable() {
                    @Override
                    public void run() {
                        mCamera.sendCommand("startBurst", null);
                        // A nonzero burstCounter marks a burst as started; on release, onTouch
                        // uses it to choose stopBurst over a single picture.
                        burstCounter = 1;

                        handler.post(burstProgress);
                    }
                };

                // Counts burst ticks. When DO_UI_FEEDBACK_ON_CAMERA_EVENT is false, it also
                // flashes the shutter for half the interval and reschedules itself every 300 ms.
                Runnable burstProgress = new Runnable() {
                    @Override
                    public void run() {
                        burstCounter++;

                        if (!RemoteLyveCamActivity.DO_UI_FEEDBACK_ON_CAMERA_EVENT) {
                            mShutter.setAlpha(0.8f);
                            mShutter.animate().setDuration(BURST_PROGRESS_DELAY_MS / 2).alpha(0.f);

                            handler.postDelayed(burstProgress, BURST_PROGRESS_DELAY_MS);
                        }
                    }
                };


                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Example: a press at 0 ms schedules burstStart for 1000 ms. A release at
                        // 600 ms removes it with burstCounter still 0, so ACTION_UP takes one
                        // picture. A release at 1500 ms finds a nonzero counter, cancels the ticks
                        // and sends stopBurst.
                        handler.postDelayed(burstStart, BURST_START_DELAY_MS);
                    } else if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // Releasing before the 1 s delay cancels the pending burst start; a
                        // cancelled touch takes no picture.
                        handler.removeCallbacks(burstStart);

                        if (burstCounter > 0) {
                            handler.removeCallbacks(burstProgress);
                            mCamera.sendCommand("stopBurst", null);

                            burstCounter = 0;
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            Log.d(TAG, "onTouchUp() no burst");
                            mCamera.takePicture();

                            // Local flash and sound run only when the flag is false; when it is
                            // true, onPictureTaken gives the feedback after the camera reports the
                            // picture.
                            if (!RemoteLyveCamActivity.DO_UI_FEEDBACK_ON_CAMERA_EVENT) {
                                mShutter.setAlpha(0.8f);
                                mShutter.animate().setDuration(200).alpha(0.f);

                                // sound feedback
                                mSound.play(MediaActionSound.SHUTTER_CLICK);
                            }
                        }
                    }

                    // Returning true consumes ACTION_DOWN, which Android requires for the view to
                    // keep receiving the later up or cancel events of the gesture.
                    return true;
                }
            };

            mPictureButton.setOnTouchListener(shutterListener);
            mSnapshotButton = findViewById(R.id.snapshot_btn);
            mSnapshotButton.setOnTouchListener(shutterListener);

            mVideoButton = (ImageView) findViewById(R.id.video);
            mVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle reads mRecording, which changes only when the camera reports
                    // onRecording, so the choice follows the camera's last reported state. Sounds
                    // play here only when the flag is false, since onRecording plays them
                    // otherwise.
                    if (mRecording) {
                        mCamera.setRecording(false);
                        // sound feedback
                        if (!DO_UI_FEEDBACK_ON_CAMERA_EVENT) {
                            mSound.play(MediaActionSound.STOP_VIDEO_RECORDING);
                        }
                    } else {
                        mCamera.setRecording(true);
                        // sound feedback
                        if (!DO_UI_FEEDBACK_ON_CAMERA_EVENT) {
                            mSound.play(MediaActionSound.START_VIDEO_RECORDING);
                        }
                    }
                }
            });

            // The preview fragment receives the camera so it can drive the preview.
            mPreview = (RemoteCameraSurfaceHolderFragment) getFragmentManager().findFragmentById(R.id.preview);
            mPreview.setCamera(mCamera);
            mPreviewMessage = (TextView) findViewById(R.id.previewMsg);

            mOrientationListener = new CameraOrientationListener(this) {
                private Handler handler = new Handler();
                float angle;

                private Runnable rotate = new Runnable() {
                    @Override
                    public void run() {
                        mVideoButton.setRotation(angle);
                        mPictureButton.setRotation(angle);
                        mSnapshotButton.setRotation(angle);
                        mPreview.setRotation(angle);
                        mPreviewMessage.setRotation(angle);
                    }
                };

                @Override
                protected void processOrientationChange(int degree) {
                    // Example: a reported 90 degrees gives 270. Each change cancels the pending
                    // rotation and schedules it 500 ms later, so only the last reading before a
                    // 500 ms quiet period is applied.
                    angle = 360 - degree;
                    // debounce: only rotate once the orientation has settled
                    handler.removeCallbacks(rotate);
                    handler.postDelayed(rotate, 500);
                }
            };


            // Loading the three sounds up front lets later play calls run without waiting for a
            // load.
            mSound = new MediaActionSound();

            mSound.load(MediaActionSound.START_VIDEO_RECORDING);
            mSound.load(MediaActionSound.STOP_VIDEO_RECORDING);
            mSound.load(MediaActionSound.SHUTTER_CLICK);

            // These views are assigned at the end of onCreate, before onStart attaches the camera
            // listener that reads them.
            mVideoButtons = findViewById(R.id.video_btns);
            mSnapshotButtons = findViewById(R.id.snapshot_btns);
            mToolBarFragment = (RemoteToolBarFragment) getFragmentManager().findFragmentById(R.id.remote_toolbar_fragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Volume up takes a picture and volume down toggles recording; both return true, so the
        // default volume handling does not run. Every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            mCamera.takePicture();
            if (!DO_UI_FEEDBACK_ON_CAMERA_EVENT) {
                mSound.play(MediaActionSound.SHUTTER_CLICK);
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (mRecording) {
                mCamera.setRecording(false);
                if (!DO_UI_FEEDBACK_ON_CAMERA_EVENT) {
                    mSound.play(MediaActionSound.STOP_VIDEO_RECORDING);
                }

            } else {
                mCamera.setRecording(true);
                if (!DO_UI_FEEDBACK_ON_CAMERA_EVENT) {
                    mSound.play(MediaActionSound.START_VIDEO_RECORDING);
                }
            }
        } else
            handled = super.onKeyDown(keyCode, event);

        return handled;
    }

    @Override
    public void onPause() {

        super.onPause();
        // The orientation listener and maximum brightness are active only between onResume and
        // onPause.
        mOrientationListener.disable();
        WidgetUtils.setMaxBrightness(getWindow(), false);
    }

    @Override
    public void onResume() {

        super.onResume();
        mOrientationListener.enable();
        WidgetUtils.setMaxBrightness(getWindow(), true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is registered only between onStart and onStop, so camera callbacks reach
        // this activity only while it is started.
        mCamera.addListener(mCameraListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mCamera.removeListener(mCameraListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSound != null) {
            mSound.release();
        }
    }

    // UI Widgets
    View mVideoButtons;
    View mSnapshotButtons;

    RemoteToolBarFragment mToolBarFragment;
    RemoteCameraSurfaceHolderFragment mPreview;

    View mPictureButton;
    ImageView mVideoButton;
    View mSnapshotButton;

    View mShutter;

    TextView mPreviewMessage;
    private CameraOrientationListener mOrientationListener;

    // Sound effects
    MediaActionSound mSound;

    // Flags
    public static boolean DO_UI_FEEDBACK_ON_CAMERA_EVENT = true;
    /**
     * Updated only by the onRecording callback, not by the buttons that request a change.
     */
    protected boolean mRecording;
    protected boolean mIsVideoSize4K;

    public boolean isRecording() {
        return mRecording;
    }

    /**
     * Does nothing and returns false if the picture buttons are already visible or a recording is
     * running. Otherwise it stops streaming, restarts the camera with a 4:3 preview size and
     * resumes streaming. The ratio check on the next frames then shows the picture buttons.
     */
    public boolean setPictureMode() {
        boolean set = false;

        if (mSnapshotButtons.getVisibility() != View.VISIBLE && !mRecording) {
            mCamera.setPreviewStreaming(false);
            mCamera.stop();
            mCamera.setParameters("preview-size=640x480");
            mCamera.start();
            mCamera.setPreviewStreaming(true);
            set = true;
        }
        return set;
    }

    /**
     * Returns false if the video buttons are already visible. Otherwise it restarts the camera
     * with a 16:9 preview size, applied between stop and start with streaming off; unlike
     * setPictureMode, it is not blocked by recording.
     */
    public boolean setVideoMode() {
        boolean set = false;
        View vidBtns = findViewById(R.id.video_btns);
        View snapBtns = findViewById(R.id.snapshot_btns);
        if (vidBtns.getVisibility() != View.VISIBLE) {
            mCamera.setPreviewStreaming(false);
            mCamera.stop();
            mCamera.setParameters("preview-size=640x360");
            mCamera.start();
            mCamera.setPreviewStreaming(true);
            set = true;
        }
        return set;
    }
}
