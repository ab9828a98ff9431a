/*
 * Shows a live preview from camera 0 in a CameraPreview view that the fragment creates. The
 * preview starts only when the surface exists and the fragment is resumed. surfaceCreated and
 * onResume both call startCameraPreview, which returns early while no surface holder is stored.
 * onPause stops the preview and releases the camera, so the next start reopens it. The preview
 * size chosen is the widest one near 4:3 that fits the view's width.
 */
package com.torbetix.lyve.multicam.widget;

import android.app.Activity;
import android.app.Fragment;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.torbetix.lyve.cam.sensors.camera.CameraPreview;
import com.torbetix.lyve.util.LyveLog;

import java.util.List;

/**
 * Hosts a camera preview surface view.
 */
public class LocalCameraSurfaceHolderFragment extends Fragment implements SurfaceHolder.Callback {

    public static final String TAG = LyveLog.makeTag(LocalCameraSurfaceHolderFragment.class);
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private CameraPreview previewView;
    private int cameraId = 0;

    /**
     * Keeps the widest supported size whose ratio is within 10% of refRatio and no wider than the
     * view. For 4:3 that window is about 1.2 to 1.47, so 1280x720 (1.78) is rejected and 640x480
     * is kept if the view is at least 640 wide. With no match, the first supported size is used.
     */
    private Camera.Size determineBestPreviewSize(Camera.Parameters parameters,
                                                 double refRatio) {
        Log.d(TAG, "determineBestPreviewSize()");
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        int deviceWidth = getView().getWidth();
        Camera.Size bestSize = null;
        for (Camera.Size currentSize : sizes) {
            boolean isDesiredRatio = ((double) currentSize.width / currentSize.height) < (refRatio * 1.1) &&
                    ((double) currentSize.width / currentSize.height) > (refRatio * 0.9);
            boolean isBetterSize = (bestSize == null || currentSize.width > bestSize.width);
            // getView() is non-null here because this runs only once a surface, and so the view,
            // exists.
            boolean isResolutionFit = currentSize.width <= deviceWidth;  // don't scale up

            if (isDesiredRatio && isResolutionFit && isBetterSize) {
                bestSize = currentSize;
            }
        }

        if (bestSize == null) {
            return sizes.get(0);
        }

        Log.d(TAG, "best preview size = " + bestSize.width + "x" + bestSize.height);

        return bestSize;
    }

    /**
     * Synchronized so that the surface callback and onResume cannot both open or configure the
     * camera at once. A camera still held from an earlier call is reused rather than reopened.
     */
    private synchronized void startCameraPreview() {
        if (surfaceHolder == null) {
            return;
        }

        Log.d(TAG, "startCameraPreview()");

        // open a camera
        if (camera == null) {
            try {
                Log.d(TAG, "Attempting to open camera index " + cameraId + "...");
                camera = Camera.open(cameraId);
            } catch (Exception e) {
                Log.e(TAG, "Unable to open camera index " + cameraId + ".", e);
                return;
            }
        }

        // Preview parameters must be set before startPreview; they are reapplied on every start.
        setupCamera();

        // instruct the surface view to be the desired aspect ratio
         previewView.aspectRatio = (double) 4 / 3;
        // triggers the onMeasure() defined for the surface view
        previewView.requestLayout();

        try {
            // start the preview
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "Unable to start camera preview due to exception", e);
        }
    }

    /**
     * Called from onPause even when the camera never opened. The null camera then throws inside
     * the try and is only logged.
     */
    private synchronized void stopCameraPreview() {
        Log.d(TAG, "stopCameraPreview()");
        try {
            camera.stopPreview();
        } catch (Exception e) {
            Log.i(TAG, "Exception during stopping camera preview");
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");

        // create the surface view, get the surface, then add the listener needed for the surface view
        previewView = new com.torbetix.lyve.cam.sensors.camera.CameraPreview(getActivity());
        previewView.getHolder().addCallback(this);

        return previewView;
    }

    /**
     * Releasing the camera frees it for other apps and for the activity a widget tap opens; camera
     * is nulled so the next start calls Camera.open again.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");
        stopCameraPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        startCameraPreview();
    }

    /**
     * Assumes camera is open; startCameraPreview calls it only after a successful open.
     */
    public void setupCamera() {
        Log.d(TAG, "setupCamera()");

        // set the camera preview parameters
        Camera.Parameters parameters = camera.getParameters();

        // determine the best preview size and set the camera to use it
        Camera.Size previewSize = determineBestPreviewSize(
                parameters,
                (double) 4 / 3
        );
        parameters.setPreviewSize(previewSize.width, previewSize.height);

        // set the parameters on the camera
        camera.setParameters(parameters);

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        Log.d(TAG, "surfaceChanged()");
    }

    /**
     * Storing the holder first lets startCameraPreview get past its null check. This covers the
     * case where onResume ran before the surface existed.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "surfaceCreated()");
        this.surfaceHolder = surfaceHolder;
        startCameraPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Only the reference is cleared; the camera itself is stopped and released in onPause.
        Log.d(TAG, "surfaceDestroyed()");
        this.surfaceHolder = null;
    }
}
