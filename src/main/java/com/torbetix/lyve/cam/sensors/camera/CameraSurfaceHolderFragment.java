/*
 * Hosts the camera preview surface as a fragment and drives the legacy Camera API: it opens the
 * camera, sizes the preview and pictures, and handles tap-to-focus, zoom, flash cycling, photo
 * capture and video recording. Both onResume and the preview surface's surfaceCreated call
 * startCameraPreview, which opens the camera only once a surface exists. It then computes the
 * display rotation and applies sizes through setupCamera, which in turn wires the render overlay,
 * gestures and zoom through onCameraOpened. An integer state guarded by lockState (0 open, 1
 * taking a picture, 2 recording) gates takePicture and toggleVideoRecording, so a capture cannot
 * start while another is running. Photos and videos are written under a Lyve folder in the public
 * pictures directory and handed to the hosting activity through ICameraActivitiesListener, and
 * onPause releases the camera so the next resume opens it again.
 */
package com.torbetix.lyve.cam.sensors.camera;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import com.torbetix.lyve.R;
import com.torbetix.lyve.cam.activities.LyveCamActivity;
import com.torbetix.lyve.cam.listeners.CameraOrientationListener;
import com.torbetix.lyve.cam.listeners.ICameraActivitiesListener;
import com.torbetix.lyve.util.LyveLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Custom camera actions (Activity-Camera communication)
 */
public class CameraSurfaceHolderFragment extends Fragment
                                         implements Camera.PictureCallback,
                                                    SurfaceHolder.Callback,
                                                    PreviewGestures.SingleTapListener {
    public static final String TAG = LyveLog.makeTag(CameraSurfaceHolderFragment.class);
    private static final String LYVE_MEDIA_DIRECTORY_NAME = "Lyve";  // the subdirectory for pictures and videos taken via Lyve.
    /**
     * These select the file prefix and extension in getOutputMediaFile; any other value makes it
     * return null.
     */
    private static final int MEDIA_TYPE_IMAGE = 0;
    private static final int MEDIA_TYPE_VIDEO = 1;
    private static final int PREVIEW_SIZE_MAX_WIDTH = 1920; // the maximum width for camera preview frames
    private static final int PICTURE_SIZE_MAX_WIDTH = 5000; // the maximum width for picture size
    private static final int TAP_AREA_SIZE = 200; // the area size for focus/metering areas

    /**
     * Set in onAttach, which throws IllegalArgumentException if the activity does not implement
     * the interface.
     */
    ICameraActivitiesListener listener;     // Remember the activity on which we are attached
    ZoomRenderer mZoomRenderer;
    PieRenderer mPieRenderer;
    /**
     * takePicture stores the device orientation in it at shutter time, and the photo-saving thread
     * reads that stored value back when it writes the EXIF data.
     */
    CameraOrientationListener orientationListener; // listener used to rotate the snapshot
    /**
     * Besides the preview rotation, this value feeds the EXIF rotation, the mapping of taps to
     * camera areas, the recorder orientation hint, and is reapplied after the MediaRecorder gives
     * the camera back.
     */
    int displayOrientation;                 // this is the rotation needed to set via Camera.setDisplayOrientation(int degrees)

    private Camera camera;                  // The camera as provided by Android
    private CameraPreview previewView = null;
    /**
     * Reset from LyveCamActivity.INDEX_OF_CAMERA_TO_OPEN on attach and on every resume; comparing
     * it with CameraUtils.getFrontCameraIdx() switches on the front-camera behaviour.
     */
    int cameraId = 0;                       // index of the camera to open
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; startCameraPreview does nothing while
     * it is null.
     */
    private SurfaceHolder surfaceHolder;    // surfaceholder to hold the camera surface

    /**
     * Read and written only through getState and setState, which synchronize on lockState.
     */
    private int mState;                     // 0: camera open, 1: taking a picture, 2: recording video
    private Object lockState = new Object();
    /**
     * While true, onZoomChanged leaves the camera untouched.
     */
    private boolean mPaused;                // indicates if activity is paused

    /**
     * Re-read on every startCameraPreview and may be null, in which case the preview falls back to
     * a fixed aspect ratio and the recorder gets no profile.
     */
    private CamcorderProfile mCamcoderProfile; // default camcoder profile for recording video
    private MediaRecorder mMediaRecorder;
    /**
     * The file of the current or most recent recording; it is deleted when stopping the recorder
     * fails.
     */
    private File mVideoFile;
    /**
     * Created in onAttach; it runs the delayed zoom-flag reset and the settings-bar auto-hide on
     * the thread that attached the fragment.
     */
    Handler handler;

    private RenderOverlay mRenderOverlay;
    private int mZoomMax, mZoomValue;
    /**
     * Zoom ratios indexed by zoom step, as reported by the camera parameters; entries are cast to
     * Integer for the zoom renderer.
     */
    List mZoomRatios;
    /**
     * True during a pinch and for one second after it ends; onDown skips tap-to-focus while it is
     * set.
     */
    boolean mZoomStarted;
    private PreviewGestures mGestures;
    /**
     * Blocks new focus requests until the autofocus callback or a failure clears it;
     * startCameraPreview also resets it.
     */
    boolean isCameraFocusing;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach()");

        if (! (activity instanceof ICameraActivitiesListener)) {
            String msg = CameraSurfaceHolderFragment.class.getSimpleName() + " has to implement the ICameraActivitiesListener interface";
            throw new IllegalArgumentException(msg);
        }
        listener = (ICameraActivitiesListener) activity;
        // Created here but enabled only in onResume and disabled in onPause.
        orientationListener = new CameraOrientationListener(activity);
        cameraId = LyveCamActivity.INDEX_OF_CAMERA_TO_OPEN;
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");

        // The fragment registers itself for the view's surface callbacks, so the camera opens as
        // soon as the surface is created.
        previewView = new CameraPreview(getActivity());
        previewView.getHolder().addCallback(this);
        return previewView;
    }

    @Override
    public void onResume() {
        // Cleared before the preview restarts so zoom changes are accepted again.
        mPaused = false;
        super.onResume();
        Log.d(TAG, "onResume()");

        orientationListener.enable();

        // set the camera to the saved one. Most of the times this will be the camera we opened when the user launched the app
        cameraId = LyveCamActivity.INDEX_OF_CAMERA_TO_OPEN;
        // Before the surface exists this call returns at once and surfaceCreated opens the camera
        // later; if the surface already exists, the camera opens here.
        startCameraPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPaused = true;
        Log.d(TAG, "onPause()");
        orientationListener.disable();

        // A recording still running at pause is finished here and the file is reported to the
        // listener, as with a normal stop.
        if (getState() == 2){
            Log.e(TAG, "Stop MediaRecorder");
            try {
                mMediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
                // the broken file is not kept as a video; the listener still resets the screen
                mVideoFile.delete();
            }
            // releaseMediaRecorder reconnects and locks the camera, which must happen before the
            // camera is released further down.
            releaseMediaRecorder();
            listener.onVideoTaken(mVideoFile);
        } else {
            // Tears down a recorder that was prepared but never started; it only logs when none
            // exists.
            releaseMediaRecorder();
        }

        // Stops the frames and hides the pie renderer before the camera object is given up.
        stopCameraPreview();

        if (camera != null) {
            camera.release();
            // Nulling the field makes the next startCameraPreview open the camera again.
            camera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only logs; preview and picture sizes come from the aspect ratio in setupCamera, not from
        // the surface dimensions.
        Log.d(TAG, "surfaceChanged()");
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "surfaceCreated()");
        // Stored first because startCameraPreview gives up while the holder is null.
        this.surfaceHolder = surfaceHolder;
        startCameraPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed()");
        // The camera is not released here; onPause releases it.
        surfaceHolder = null;
    }

    /**
     * Callback for triggering an action after taking a picture
     * This gets called when the JPEG data of the picture are available
     */
    @Override
    public void onPictureTaken(final byte[] data, Camera camera) {
        // Called with the JPEG bytes because takePicture registers only this JPEG callback.
        Log.d(TAG, "onPictureTaken...");

        // The write and the EXIF update run on their own thread so this callback returns at once;
        // the state reset and the preview restart below do not wait for the save, and
        // listener.onPictureTaken is called from that thread.
        Thread photoSaver = new Thread() {
            @Override
            public void run() {
                // Null when the media directory cannot be created; in that case only an error is
                // logged and the listener is not notified.
                final File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
                if (pictureFile != null) {
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(pictureFile);
                        fos.write(data);
                        fos.close();
                        Log.d(TAG, "onPictureTaken - wrote bytes: " + data.length);
                    } catch (FileNotFoundException e) {
                        // On a write failure the thread returns here, so no EXIF is written and
                        // the listener is not told.
                        Log.e(TAG, "Error saving snapshot " + e.getMessage());
                        e.printStackTrace();
                        return;
                    } catch (IOException e) {
                        Log.e(TAG, "Error saving snapshot " + e.getMessage());
                        e.printStackTrace();
                        return;
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException err) {
                                //do nothing here
                            }
                        }
                    }

                    // Now update the orientation value in the exif of the saved file
                    int totalRotationAngle = (displayOrientation + orientationListener.getRememberedOrientation()) % 360;
                    // If we are using the front-camera and the totalRotationAngle we are going to report is either 90, or 270
                    // then we must 'mirror' the angle as the given by Camera#getCameraInfo because the angle reported
                    // using the orientation listener assumes you are looking at the back-camera, whereas the getCameraInfo assumes you are
                    // looking at the front-camera
                    if (cameraId == CameraUtils.getFrontCameraIdx() && totalRotationAngle % 180 != 0) {
                        // Only 90 and 270 are mirrored because 360 - 180 is again 180 and 0 would
                        // become 360; for example a sum of 90 on the front camera becomes 270.
                        totalRotationAngle = 360 - totalRotationAngle;
                    }
                    // Any angle other than 0, 90, 180 or 270 keeps the normal orientation.
                    int orientation = ExifInterface.ORIENTATION_NORMAL;
                    switch (totalRotationAngle) {
                        case 0:
                            orientation = ExifInterface.ORIENTATION_NORMAL;
                            break; // =1
                        case 90:
                            orientation = ExifInterface.ORIENTATION_ROTATE_90;
                            break; //=6
                        case 180:
                            orientation = ExifInterface.ORIENTATION_ROTATE_180;
                            break; // =3
                        case 270:
                            orientation = ExifInterface.ORIENTATION_ROTATE_270;
                            break; // =8
                    }
                    try {
                        ExifInterface exif = new ExifInterface(pictureFile.getAbsolutePath());
                        exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(orientation));

                        // Add Lat/Long info if we have it
                        if (LyveCamActivity.mLastLocation != null) {
                            // Absolute values are used because the hemisphere is written
                            // separately in the reference tags below.
                            double latitude = Math.abs(LyveCamActivity.mLastLocation.getLatitude());
                            double longitude = Math.abs(LyveCamActivity.mLastLocation.getLongitude());

                            // Splits the value into degrees, minutes and seconds times 1000 as
                            // EXIF rationals; for example 37.7749 gives 37, floor(0.7749 * 60 =
                            // 46.494) = 46, and a remainder of about 0.0082333 degrees times
                            // 3600000, about 29640, so roughly "37/1,46/1,29640.../1000".
                            int num1Lat = (int) Math.floor(latitude);
                            int num2Lat = (int) Math.floor((latitude - num1Lat) * 60);
                            double num3Lat = (latitude - ((double) num1Lat + ((double) num2Lat / 60))) * 3600000;

                            int num1Lon = (int) Math.floor(longitude);
                            int num2Lon = (int) Math.floor((longitude - num1Lon) * 60);
                            double num3Lon = (longitude - ((double) num1Lon + ((double) num2Lon / 60))) * 3600000;

                            String gpsLatitude = num1Lat+"/1,"+num2Lat+"/1,"+num3Lat+"/1000";
                            String gpsLongitude = num1Lon+"/1,"+num2Lon+"/1,"+num3Lon+"/1000";

                            String latitudeRef;
                            String longitudeRef;
                            // Only a strictly positive value counts as north; a latitude of
                            // exactly 0 is written as S, and the same rule gives W for a longitude
                            // of 0.
                            if (LyveCamActivity.mLastLocation.getLatitude() > 0) {
                                latitudeRef = "N";
                            } else {
                                latitudeRef = "S";
                            }

                            if (LyveCamActivity.mLastLocation.getLongitude() > 0) {
                                longitudeRef = "E";
                            } else {
                                longitudeRef = "W";
                            }

                            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latitudeRef);
                            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longitudeRef);
                            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, gpsLatitude);
                            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, gpsLongitude);
                        }

                        // One save writes the orientation and any GPS tags; an IOException is only
                        // logged and the listener below is still notified.
                        exif.saveAttributes();
                    } catch (IOException e) {
                        Log.e(TAG, "Error updating the orientation value in the exif " + e.getMessage());
                        e.printStackTrace();
                    }

                    listener.onPictureTaken(pictureFile);
                } else {
                    Log.e(TAG, "Failed to take picture, output media file is null");
                }
            }
        };
        photoSaver.start();

        Log.d(TAG, "onPictureTaken completed");
        // The state returns to 0 right away, so another takePicture is accepted while the previous
        // file is still being written.
        setState(0);

        // Restart preview
        camera.stopPreview();
        camera.startPreview();
    }

    /**
     * Recomputes the aspect ratio from the current photo or video mode and reapplies all sizes;
     * the camera must already be open.
     */
    void changePreviewAspectRatio() {
        Log.d(TAG, "changePreviewAspectRatio()");

        // restart preview
        camera.stopPreview();
        startCameraPreview();
    }

    /**
     * The renderers and gestures are created once and reused after later opens, while the
     * zoom-enabled flag and the zoom state are refreshed from the current parameters each time;
     * the fragment's view must be attached.
     */
    public void onCameraOpened() {
        Log.d(TAG, "onCameraOpened()");
        final Activity activity = getActivity();
        View rootView = getView().getRootView();
        if (mRenderOverlay == null) {
            mRenderOverlay = (RenderOverlay) rootView.findViewById(R.id.render_overlay);
        }
        if (mPieRenderer == null) {
            mPieRenderer = new PieRenderer(activity);
            mPieRenderer.setPieListener(this);
            mRenderOverlay.addRenderer(mPieRenderer);
        }
        if (mZoomRenderer == null) {
            mZoomRenderer = new ZoomRenderer(activity);
            mRenderOverlay.addRenderer(mZoomRenderer);
        }

        // These are read after setupCamera has applied the new sizes.
        final Camera.Parameters parameters = camera.getParameters();
        if (mGestures == null) {
            mGestures = new PreviewGestures(activity, this, mZoomRenderer, mPieRenderer);
            mRenderOverlay.setGestures(mGestures);
        }
        mGestures.setZoomEnabled(parameters.isZoomSupported());
        mGestures.setRenderOverlay(mRenderOverlay);
        mRenderOverlay.requestLayout();

        initializeZoom(parameters);
    }

    public void initializeZoom(Camera.Parameters params) {
        // Does nothing when zoom is unsupported or the zoom renderer has not been created yet.
        if ((params == null) || !params.isZoomSupported() || mZoomRenderer == null) return;
        Log.d(TAG, "initializeZoom");
        mZoomMax = params.getMaxZoom();
        mZoomRatios = params.getZoomRatios();
        mZoomRenderer.setZoomMax(mZoomMax);
        mZoomRenderer.setZoom(params.getZoom());
        // Looks up the ratio for the current zoom index so the renderer shows the ratio rather
        // than the step number.
        mZoomRenderer.setZoomValue((Integer) mZoomRatios.get(params.getZoom()));
        mZoomRenderer.setOnZoomChangeListener(new ZoomChangeListener());
    }


    /**
     * Returns the zoom index the camera actually holds, or the requested index unchanged when the
     * fragment is paused, the camera is closed or the request is ignored; the caller uses the
     * result to look up the ratio to show.
     */
    public int onZoomChanged(int index) {
        // Not useful to change zoom value when the activity is paused.
        if (mPaused || camera == null) return index;

        mZoomValue = index;
        if (camera != null) {
            Log.d(TAG, "onZoomChanged() " + mZoomValue);
            // When the camera reports more than 98 steps, requests above 75 are refused; for
            // example with a maximum of 99, a request for 80 is logged and 80 is returned without
            // touching the camera.
            if (mZoomMax > 98 && mZoomValue > 75) {
                Log.w(TAG, "ignore zoom " + mZoomValue + ", max = " + mZoomMax);
            } else {
                Camera.Parameters params = camera.getParameters();
                params.setZoom(mZoomValue);
                camera.setParameters(params);
                index = params.getZoom();
            }
        }
        return index;
    }
    /**
     * Connects the zoom renderer's gesture callbacks to the camera and sets mZoomStarted so
     * tap-to-focus stays off during a pinch.
     */
    private class ZoomChangeListener implements ZoomRenderer.OnZoomChangedListener {

        /**
         * Posted one second after a pinch ends to clear the zoom flag.
         */
        Runnable enableTouch = new Runnable() {
            @Override
            public void run() {
                mZoomStarted = false;
            }
        };

        @Override
        public void onZoomStart() {
            // Drops any pending reset, so a new pinch inside the one-second window keeps the flag
            // set.
            handler.removeCallbacks(enableTouch);
            mZoomStarted = true;
            if (mPieRenderer != null) {
                mPieRenderer.hide();
                // The pie is hidden and its focus handling blocked for the duration of the zoom.
                mPieRenderer.setBlockFocus(true);
            }
        }

        @Override
        public void onZoomEnd() {
            handler.postDelayed(enableTouch, 1000);
            if (mPieRenderer != null) {
                mPieRenderer.setBlockFocus(false);
            }
        }

        @Override
        public void onZoomValueChanged(int index) {
            // The index may differ from the request if the camera adjusted or ignored it.
            int newIndex = onZoomChanged(index);
            if (mZoomRenderer != null) {
                mZoomRenderer.setZoomValue((Integer) mZoomRatios.get(newIndex));
            }
        }
    }

    /**
     * Apply the best preview, picture and video sizes and the JPEG quality to the camera parameters
     */
    public void setupCamera() {
        Log.d(TAG, "setupCamera()");

        // startCameraPreview stops any running preview before calling this, as the Camera API
        // requires before the preview size changes.
        Camera.Parameters parameters = camera.getParameters();

        Log.d(TAG, " ratio = " + previewView.aspectRatio);

        // set preview size
        Camera.Size previewSize = determineBestPreviewSize(parameters, previewView.aspectRatio);
        double ratio = (double) previewSize.width / previewSize.height;
        Log.d(TAG, " preview size  = " + previewSize.width + "x" + previewSize.height + ", ratio = " + ratio);

        // set picture size
        Camera.Size pictureSize = determineBestPictureSize(parameters, previewView.aspectRatio);
        ratio = (double) pictureSize.width / pictureSize.height;
        Log.d(TAG, " picture size = " + pictureSize.width + "x" + pictureSize.height + ", ratio = " + ratio);

        // apply preview & picture sizes in camera parameters
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);

        // set video size
        String videoSize = parameters.get("video-size");
        if (videoSize != null && mCamcoderProfile != null) {
            String newVideoSize = mCamcoderProfile.videoFrameWidth + "x" + mCamcoderProfile.videoFrameHeight;
            Log.d(TAG, "Setting video-size: old = " + videoSize + ", new = " + newVideoSize);
            parameters.set("video-size", newVideoSize);
        }else{
            Log.d(TAG, "no video-size in camera parameters");
        }

        // set quality
        parameters.setJpegQuality(98);
        camera.setParameters(parameters);
        // Called after each parameter update so the overlay and the zoom state follow the current
        // camera.
        onCameraOpened();
    }

    /**
     * x and y are overlay coordinates from onDown; the front camera returns early and clears the
     * focusing flag.
     */
    private void focusOnTouch(float x, float y) {
        if (cameraId == CameraUtils.getFrontCameraIdx()) {
            Log.w(TAG, "Tap to focus is not available for front camera");
            isCameraFocusing = false;
            return;
        }
        if (camera == null) return;

        Camera.Parameters params = camera.getParameters();
        Log.d(TAG, "max num metering areas = " + params.getMaxNumMeteringAreas() + ", max num focus areas = " + params.getMaxNumFocusAreas());

        // At least one of focus areas or metering areas must be supported to go on.
        if ((params.getMaxNumMeteringAreas() == 0) && (params.getMaxNumFocusAreas() == 0)) {
            Log.e(TAG, "touch to focus/exposure is not supported on this device");
            return;
        }

        // Re-entrancy guard; cleared by mAutoFocusCompletedCallback or by the catch block below.
        if (isCameraFocusing == true) {
            Log.w(TAG, "camera is focusing...");
            return;
        }
        isCameraFocusing = true;

        camera.cancelAutoFocus();

        // The static preview dimensions kept by CameraPreview.
        int mWidth = CameraPreview.mWidth;
        int mHeight = CameraPreview.mHeight;

        // The pie renderer is centered over the preview, so half the size difference converts
        // overlay coordinates to preview coordinates; for example an overlay 1920 high over a
        // preview 1440 high gives dy = 240, so a tap at y = 300 becomes 60.
        int dx = (mPieRenderer.getWidth() - mWidth) / 2;
        int dy = (mPieRenderer.getHeight() - mHeight) / 2;
        Log.e(TAG, "focusOnTouch(): x = " + x + ", y = " + y);
        Log.e(TAG, "              : dx = " + dx + ", dy = " + dy);

        x -= dx;
        y -= dy;

        // Clamps the centre so the 200-pixel square stays inside the preview; the y of 60 above
        // becomes 100.
        if (x < TAP_AREA_SIZE/2) {
            x = TAP_AREA_SIZE/2;
        } else if ((x + TAP_AREA_SIZE/2) > mWidth) {
            x = mWidth - TAP_AREA_SIZE/2;
        }
        if (y < TAP_AREA_SIZE/2) {
            y = TAP_AREA_SIZE/2;
        } else if ((y + TAP_AREA_SIZE/2) > mHeight) {
            y = mHeight - TAP_AREA_SIZE/2;
        }

        float touchX = x;
        float touchy = y;

        int left = (int) touchX;
        int top = (int) touchy;


        // Turns the centre into the top-left corner of the square drawn as white feedback.
        left -= TAP_AREA_SIZE/2;
        top -= TAP_AREA_SIZE/2;

        Rect pieRect = new Rect(left, top, left + TAP_AREA_SIZE, top + TAP_AREA_SIZE);
        mPieRenderer.drawRect(pieRect, Color.WHITE, 4000);
        float pieRadius = TAP_AREA_SIZE / 2;

        // Focus and metering rectangles are computed the same way, so both use one area.
        Rect focusRect = calculateCameraArea(x, y, pieRadius, (float) mWidth, (float) mHeight);
        Log.d(TAG, "focusOnTouch: focus rect = " + focusRect);

        Rect meteringRect = calculateCameraArea(x, y, pieRadius, (float) mWidth, (float) mHeight);
        Log.d(TAG, "focusOnTouch: metering rect = " + meteringRect);

        // The focus mode is forced to "auto" before the areas are applied; it is set only when it
        // differs.
        if (!"auto".equals(params.getFocusMode())) {
            params.setFocusMode("auto");
        }

        List<Camera.Area> allFocusArea = new ArrayList<Camera.Area>();
        List<Camera.Area> allMetringArea = new ArrayList<Camera.Area>();

        // Weight 800 on Camera.Area's 1 to 1000 scale.
        allFocusArea.add(new Camera.Area(focusRect, 800));
        allMetringArea.add(new Camera.Area(meteringRect, 800));
        try {
            // Each area list is applied only if the device supports it, so a device with only one
            // kind still gets that one.
            if (params.getMaxNumFocusAreas() != 0) {
                params.setFocusAreas(allFocusArea);
            }
            if (params.getMaxNumMeteringAreas() != 0) {
                params.setMeteringAreas(allMetringArea);
            }
            camera.setParameters(params);
            camera.autoFocus(mAutoFocusCompletedCallback);
        } catch (RuntimeException e) {
            e.printStackTrace();
            mPieRenderer.drawRect(pieRect, Color.RED, 1000);
            Log.e(TAG, e.getMessage());
            isCameraFocusing = false;
        }
    }

    // Build the camera area around x,y; for a 90 degree display orientation the position
    // is converted to {-1000, 1000} camera coordinates first
    private Rect calculateCameraArea(float x, float y, float r, float w, float h) {
        Log.d(TAG, "calculateCameraArea(): x = " + x + ", y = " + y + ", w = " + w + ", " + h + ", orientation = " + displayOrientation + ", r = " + r);

        // Only the 90-degree case is mapped; other orientations pass the pixel positions through
        // as they are. For example with w = 1080 and h = 1440, a tap at (540, 720) gives (0, 0)
        // and the rect (-100, -100, 100, 100), while a tap at (1080, 0) clamps to (-900, -900) and
        // gives (-1000, -1000, -800, -800).
        switch (displayOrientation) {
            case 90:
                float nX = clamp(y / h, r);
                y = clamp((w - x) / w, r);
                x = nX;
                break;
        }
        return new Rect((int) (x - r), (int) (y - r), (int) (x + r), (int) (y + r));
    }

    /**
     * Maps a 0 to 1 fraction onto -1000 to 1000 and keeps the centre at least r from each edge so
     * the square stays in range; for example 0.25 gives -500, and 0 with r = 100 gives -900.
     */
    private float clamp(float x, float r) {
        float v = 2000 * x - 1000;
        if (v < (-1000 + r)) {
            v = -1000 + r;
        }
        if (v > (1000 - r)) {
            v = 1000 - r;
        }
        return v;
    }

    /**
     * Shows green or red feedback for the result and clears isCameraFocusing so the next tap can
     * focus.
     */
    private Camera.AutoFocusCallback mAutoFocusCompletedCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            camera.cancelAutoFocus();

            Log.d(TAG, "onAutoFocus() = " + success);

            if (success) mPieRenderer.drawRect(null, Color.GREEN, 500);
            else mPieRenderer.drawRect(null, Color.RED, 500);

            Camera.Parameters params = camera.getParameters();

            if (params.getMaxNumFocusAreas() != 0) {
                params.setFocusAreas(null);
            }
            if (params.getMaxNumMeteringAreas() != 0) {
                params.setMeteringAreas(null);
            }

            isCameraFocusing = false;
        }
    };

    /**
     * The front camera asks for 720P and any other camera for 1080P, falling back to QUALITY_HIGH
     * when that profile is missing; it returns null if CamcorderProfile.get throws, and callers
     * handle the null.
     */
    private CamcorderProfile getCamcoderProfile() {
        Log.d(TAG, "getCamcoderProfile()");

        boolean useHighFps = (cameraId == CameraUtils.getFrontCameraIdx());

        int camcorderProfile = useHighFps ? CamcorderProfile.QUALITY_720P : CamcorderProfile.QUALITY_1080P;
        if (!CamcorderProfile.hasProfile(cameraId, camcorderProfile)) {
            Log.w(TAG, "No default profile found!. Trying to use CamcorderProfile.QUALITY_HIGH");
            // has no default profile
            camcorderProfile = CamcorderProfile.QUALITY_HIGH;
        }else {
            Log.d(TAG, "Using default camcoder profile " + ((useHighFps)?"CamcorderProfile.QUALITY_720P" : "CamcorderProfile.QUALITY_1080P"));
        }

        CamcorderProfile profile = null;
        try {
            profile = CamcorderProfile.get(cameraId, camcorderProfile);
        }catch (Exception e){
            Log.e(TAG, "Failed to get default media recorder quality " + e.getMessage());
        }

        Log.d(TAG, "Camcoder profile = " + ((profile != null) ? profile : "null"));
        return profile;
    }

    /**
     * Returns null while no camera is open.
     */
    public String getFlashMode() {
        Log.d(TAG, "getFlashMode()");
        if (camera != null) {
            return  camera.getParameters().getFlashMode();
        }
        return null;
    }

    /**
     * Set the next flash mode. Cycle among all available flash modes supported by the camera
     *
     * @return the new flash mode, or null if the camera supports no flash modes
     */
    public String setNextFlashMode() {
        Log.d(TAG, "setNextFlashMode()");

        // Set the next flash mode. Put that to the camera, and return it to the requester
        Camera.Parameters cameraParameters = camera.getParameters();
        final List<String> flashModes = cameraParameters.getSupportedFlashModes();
        if (flashModes == null || flashModes.isEmpty()) {
            return null;
        }
        // The index is -1 when the current mode is not in the list, so the next mode becomes the
        // first; for example with [off, auto, on, torch], "on" moves to "torch" and "torch" wraps
        // to "off".
        final int idx = flashModes.indexOf(cameraParameters.getFlashMode());
        String nextFlashMode;
        if (idx == flashModes.size() - 1) {
            nextFlashMode = flashModes.get(0); // go back to the first element
        } else { // go to next
            nextFlashMode = flashModes.get(idx + 1);
        }
        Log.d(TAG, "set new flash mode: ");
        cameraParameters.setFlashMode(nextFlashMode);
        // save enabling flash to camera and return the next flash mode
        camera.setParameters(cameraParameters);

        return nextFlashMode;
    }
    /**
     * Start the camera preview
     */
    private synchronized void startCameraPreview() {
        // Both onResume and surfaceCreated call this, and the camera is opened by whichever call
        // comes when the surface already exists.
        if (surfaceHolder == null) {
            return;
        }
        Log.d(TAG, "startCameraPreview()");

        // Re-read on every start because cameraId may have changed since the last one.
        mCamcoderProfile = getCamcoderProfile();
        if (mCamcoderProfile != null){
            int cw = mCamcoderProfile.videoFrameWidth;
            int ch = mCamcoderProfile.videoFrameHeight;
            // Video mode uses the profile's frame ratio, for example 1920x1080 gives about 1.78,
            // while photo mode is always 4:3.
            previewView.aspectRatio = (LyveCamActivity.mIsCameraVideoMode) ? ((double)cw)/ch : 4.0/3.0;
            Log.d(TAG, "Camcorder frame size = " + cw + "x" + ch + " ratio = " + previewView.aspectRatio);
        }else{
            Log.e(TAG, "Error! Failed to obtain camcoder profile!");
            previewView.aspectRatio = (LyveCamActivity.mIsCameraVideoMode) ? 16.0/9.0 : 4.0/3.0;
        }

        Log.d(TAG, "requesting preview layout...");
            // Asks the preview view to lay out again at the new ratio.
            previewView.requestLayout();

        try {
            // The camera is opened and bound to the surface only once per camera instance; later
            // calls just stop the preview before reconfiguring.
            if (camera == null) {
                Log.d(TAG, "Attempting to open camera index " + cameraId + "...");
                camera = Camera.open(cameraId);
                Log.d(TAG, "setting preview display...");
                camera.setPreviewDisplay(surfaceHolder);
            }else {
                Log.d(TAG, "stopping preview...");
                camera.stopPreview();
            }

            determineDisplayOrientation();
            setupCamera();

            Log.d(TAG, "starting preview...");
            camera.startPreview();
        } catch (Exception e) {
            // Any failure is reported through onCameraError, and the method still continues with
            // the reset below.
            Log.e(TAG, "Unable to start camera preview due to exception", e);
            listener.onCameraError();
        }

        // State and focus flag are reset whether or not the start succeeded.
        setState(0);
        isCameraFocusing = false;

        if (camera != null) {
            // Keeps the toolbar's flash icon in step with the mode the camera actually uses.
            ToolBarFragment tbFrag = (ToolBarFragment)getFragmentManager().findFragmentById(R.id.toolBarFragment);
            tbFrag.updateFlashIcon(camera.getParameters().getFlashMode());
        }

        if (mPieRenderer != null) mPieRenderer.setVisible(true);
    }

    // stop the camera preview
    private synchronized void stopCameraPreview() {
        Log.d(TAG, "stopCameraPreview()");
        try {
            camera.stopPreview();
        } catch (Exception e){
            //ignore: tried to stop a non-existent preview
            Log.i(TAG, "Exception during stopping camera preview");
        }

        if (mPieRenderer != null) mPieRenderer.setVisible(false);
    }

    /** Create a File for saving an image or video */
    static File getOutputMediaFile(int type) {
        // Media goes to a Lyve subfolder of the public Pictures directory, created on first use;
        // null is returned if it cannot be created.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), LYVE_MEDIA_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (! mediaStorageDir.mkdirs()) {
                Log.d(TAG, "failed to create directory " + mediaStorageDir);
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
        File mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else if(type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        }

        return mediaFile;
    }

    /**
     * Returns the widest size whose ratio is within 10 percent of the target and whose width is at
     * most maxWidth, otherwise the first size in the list. For example with a 4:3 target (accepted
     * range about 1.2 to 1.47), 1920x1080 at 1.78 is rejected and 1440x1080 is kept. A later size
     * with the same width does not replace the current best, because the width comparison is
     * strict.
     */
    protected Camera.Size determineBestSize(List sizes, int maxWidth, double targetRatio) {
        Log.d(TAG, "determineBestSize(), ratio = " + targetRatio);
        Camera.Size bestSize = null;
        Iterator iterator = sizes.iterator();
        while (iterator.hasNext()) {
            Camera.Size size = (Camera.Size) iterator.next();
            double currentRatio = (double) size.width / size.height;
            // if current size is close enough to the target ratio and larger than the current best size then take it
            boolean isAcceptable = currentRatio < 1.1 * targetRatio && currentRatio > 0.9 * targetRatio;
            isAcceptable = isAcceptable && (bestSize == null || size.width > bestSize.width);
            isAcceptable = isAcceptable && size.width <= maxWidth;
            if (isAcceptable) {
                bestSize = size;
            }
        }

        if (bestSize == null) {
            Log.w(TAG, "Can't find best size for ratio " + targetRatio + ", using first in the list.");
            bestSize = (Camera.Size) sizes.get(0);
        }
        return bestSize;
    }

    /**
     * Determine the largest supported preview size close to the given aspect ratio
     */
    private Camera.Size determineBestPreviewSize(Camera.Parameters params, double targetRatio) {
        Log.d(TAG, "determineBestPreviewSize()");
        // Preview widths are capped at 1920.
        return determineBestSize(params.getSupportedPreviewSizes(), PREVIEW_SIZE_MAX_WIDTH, targetRatio);
    }

    /** Determine the largest supported picture size close to the given aspect ratio */
    private Camera.Size determineBestPictureSize(Camera.Parameters params, double targetRatio) {
        Log.d(TAG, "determineBestPictureSize()");
        // Picture widths are capped at 5000.
        return determineBestSize(params.getSupportedPictureSizes(), PICTURE_SIZE_MAX_WIDTH, targetRatio);
    }

    /**
     * Calculate the best orientation to be used in Camera.setDisplayOrientation(result)
     */
    public void determineDisplayOrientation() {
        Log.d(TAG, "determineDisplayOrientation()");
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        int degrees = 0;

        // PORTRAIT is default rotation
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Screen rotation in degrees relative to the natural orientation.
        int rotation = display.getRotation();
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;    // PORTRAIT
            case Surface.ROTATION_90: degrees = 90; break;  // LANDSCAPE 90
            case Surface.ROTATION_180: degrees = 180; break;// inverted portrait
            case Surface.ROTATION_270: degrees = 270; break;// landspace 270
        }

        int result;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: with sensor orientation 270 and rotation 0, (270 + 0) % 360 = 270, and
            // mirroring gives 90.
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            // Back camera: with sensor 90 and rotation 270, (90 - 270 + 360) % 360 = 180; adding
            // 360 keeps the result from going negative.
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }
        // Stored for the EXIF rotation, touch mapping and the recorder, then applied to the
        // camera.
        displayOrientation = result;
        camera.setDisplayOrientation(result);
        Log.d(TAG, "degrees = " + degrees);
        Log.d(TAG, "displayOrientation = " + displayOrientation);
    }

    /**
     * Take a picture, and add an listener such that the application will be notified when the picture is taken on onPictureTaken()
     * @return true if the system was ready to take a picture, or false if not ready
     */
    public boolean takePicture() {
        boolean res = false;
        if (getState() != 0) {
            Log.e(TAG, "takePicture(): camera is not ready, state =  " + getState());
            return false;
        }

        Log.d(TAG, "takePicture()...");

        // Camera request completes asynchronously.
        orientationListener.rememberOrientation();
        try {
            // The state is set before the asynchronous call, and onPictureTaken returns it to 0;
            // with null shutter and raw callbacks only the JPEG callback (this fragment) fires.
            setState(1);
            camera.takePicture(null, null, this);
            res = true;
        } catch (RuntimeException e) {
            Log.e(TAG, "Error taking picture " + e.getMessage());
            Log.d(TAG, "takePicture() completed");
            setState(0);
        }

        return res;
    }


    /**
     * Start video recording if the camera is open, or stop it if it is recording.
     *
     * @return the resulting state of the camera: 0 (open), 2 (recording video),
     *         or the current state if the camera was in a wrong state
     */
    public int toggleVideoRecording() {
        if (getState() == 2) {
            Log.e(TAG, "Stop MediaRecorder");
            // stop recording and release camera
            boolean stopped = false;
            try {
                mMediaRecorder.stop();  // stop the recording
                stopped = true;
            } catch (Exception e) {
                Log.e(TAG, "Could not stop media recorder. ", e);
            }
            try {
                // Restart preview
                camera.stopPreview();
                camera.startPreview();


            } catch (Exception e){
            }
            releaseMediaRecorder(); // release the MediaRecorder object
            // The listener only hears about a recording that stopped cleanly; a failed stop
            // deletes the file.
            if (stopped) {
                listener.onVideoTaken(mVideoFile);
            } else if (mVideoFile != null) {
                mVideoFile.delete();
            }
            return setState(0);
        }
        // A start is only possible from state 0, so state 1 falls through to the wrong-state
        // return.
        if (getState() == 0) {
            if (prepareVideoRecorder()) {
                Log.e(TAG, "Start MediaRecorder");
                try {
                    mMediaRecorder.start();
                    return setState(2);
                } catch (RuntimeException e) {
                    Log.e(TAG, "Could not start media recorder. ", e);
                    releaseMediaRecorder();
                    // On a failed start the recorder is torn down and the camera locked again; the
                    // method then falls through and returns the unchanged state 0.
                    camera.lock();       // take camera access back from MediaRecorder
                }
            }
        }
        Log.e(TAG, "Camera in a wrong state " + getState());
        return getState();
    }

    public boolean isRecording() {
        return getState() == 2;
    }

    /**
     * @return the current state of the camera: 0 (open), 1 (taking a picture) or 2 (recording video)
     */
    private int getState() {
        synchronized (lockState) {
            return mState;
        }
    }

    /**
     * Utility method used for setting the current state of the camera
     *
     * @param nextState the state to switch to
     * @return the new state
     */
    private int setState(int nextState) {
        synchronized (lockState) {
            mState = nextState;
            return mState;
        }
    }

    @Override
    public void onDown(MotionEvent e) {
        Log.d(TAG, "onDown");
        if (!mZoomStarted) focusOnTouch(e.getX(), e.getY());
    }

    @Override
    public void onSingleTapUp(View view, int x, int y) {
        Log.d(TAG, "onSingleTapUp");
    }

    /**
     * Returns true with the recorder prepared but not started; on any failure it releases the
     * recorder, which takes the camera back, and returns false.
     */
    private boolean prepareVideoRecorder(){
        Log.e(TAG, "prepareVideoRecorder...");

        mMediaRecorder = new MediaRecorder();

        // rotation to use as the orientation hint of the recorded video
        int camRotation = orientationListener.getCameraRotationDegree(displayOrientation, cameraId);

        try {
            // Step 1: Unlock and set camera to MediaRecorder
            camera.unlock();
            mMediaRecorder.setCamera(camera);

            // Step 2: Set sources
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);

            // Step 3: set output format and encoding
            if (mCamcoderProfile != null)
                mMediaRecorder.setProfile(mCamcoderProfile);

            // A null file from getOutputMediaFile throws here and is caught by the
            // RuntimeException handler, giving false.
            mVideoFile = getOutputMediaFile(MEDIA_TYPE_VIDEO);
            mMediaRecorder.setOutputFile(mVideoFile.toString());

            // Step 4: set preview
            mMediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());

            // Step 5: set the orientation
            mMediaRecorder.setOrientationHint(camRotation);

            // Step 6: Prepare configured MediaRecorder
            mMediaRecorder.prepare();

            // The error and info listeners only log.
            mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                public void onError(MediaRecorder mr, int what, int extra) {
                    Log.e(TAG, "MediaRecorder error: what = " + what + ", extra = " + extra);
                }
            });

            mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    Log.e(TAG, "MediaRecorder info: what = " + what + ", extra = " + extra);
                }
            });

            Log.e(TAG, "prepareVideoRecorder OK");
            return true;

        } catch (IllegalStateException e) {
            Log.e(TAG, "IllegalStateException preparing MediaRecorder: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "IOException preparing MediaRecorder: " + e.getMessage());
        } catch (RuntimeException e) {
            Log.e(TAG, "Exception preparing MediaRecorder: " + e.getMessage());
        }
        releaseMediaRecorder();
        return false;
    }

    /**
     * Does nothing but log when no recorder exists.
     */
    private void releaseMediaRecorder(){
        Log.e(TAG, "releaseMediaRecorder...");
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();   // clear recorder configuration
            mMediaRecorder.release(); // release the recorder object
            mMediaRecorder = null;
            try {
                // Reconnects and locks the camera so this fragment can use it again after the
                // recorder; an IOException is only logged.
                camera.reconnect();
                camera.lock();           // lock camera for later use
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The display orientation is applied again after the recorder has used the camera.
            camera.setDisplayOrientation(displayOrientation);
        }
        Log.e(TAG, "releaseMediaRecorder OK");
    }
    /**
     * Restarts the five-second settings-bar hide timer and returns what the pie renderer reports
     * for the toggle.
     */
    public boolean onLevelSelection() {
        handler.removeCallbacks(hideSettingsBar);
        handler.postDelayed(hideSettingsBar, 5000);
        return mPieRenderer.onLevelSelection();
    }

    public boolean onThirdsGridSelection() {
        handler.removeCallbacks(hideSettingsBar);
        handler.postDelayed(hideSettingsBar, 5000);
        return mPieRenderer.onThirdsGridSelection();
    }

    /**
     * Slides the settings view to the right by its width plus 10 pixels and fades it to alpha 0
     * over 700 ms; toggleSettingsBar reads alpha 0 as hidden, and any exception, such as a missing
     * fragment, is swallowed.
     */
    private Runnable hideSettingsBar = new Runnable() {
        @Override
        public void run() {

            try{
                Fragment sbf = getFragmentManager().findFragmentById(R.id.settingsFrame);
                View settingsView = sbf.getView();
                settingsView.animate().setInterpolator(null)
                        .translationX(settingsView.getWidth()+10)
                        .alpha(0)
                        .setDuration(700)
                        .start();
            }catch(Exception e){}
        }
    };

    /**
     * One bounce interpolator shared by every show animation.
     */
    private BounceInterpolator bounce = new BounceInterpolator();

    /**
     * When the bar is hidden (alpha 0) it bounces in and is scheduled to hide after four seconds;
     * otherwise it slides out at once and the pending auto-hide is cancelled.
     */
    public void toggleSettingsBar() {
        Fragment sbf = getFragmentManager().findFragmentById(R.id.settingsFrame);
        View settingsView = sbf.getView();
        settingsView.setVisibility(View.VISIBLE);
        if (settingsView.getAlpha() == 0) {
            settingsView.animate().setInterpolator(bounce)
                    .translationX(0)
                    .alpha(1)
                    .setDuration(300)
                    .start();
            handler.removeCallbacks(hideSettingsBar);
            handler.postDelayed(hideSettingsBar, 4000);

        } else {
            handler.removeCallbacks(hideSettingsBar);
            settingsView.animate().setInterpolator(null)
                    .translationX(settingsView.getWidth() + 10)
                    .alpha(0)
                    .setDuration(300)
                    .start();
        }

    }
}
