/*
 * A SurfaceView that runs the device camera chosen by the LocalLyveCam's index. surfaceCreated
 * opens the camera and surfaceChanged picks the first supported preview size taller than 200
 * pixels, queues one frame-sized callback buffer and starts the preview. surfaceDestroyed releases
 * it. Errors in each step are caught and logged, and a camera that failed to open stays null, so
 * later steps return early.
 */
package com.torbetix.lyve.multicam.widget;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.torbetix.lyve.multicam.camera.LocalLyveCam;

class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = CameraPreview.class.getName();
    private SurfaceHolder mHolder;
    private Camera mCamera;

    /**
     * Read only for mCamIndex when the camera is opened.
     */
    LocalLyveCam mCam;

    private byte[] cameraBuffer;

    public CameraPreview(Context context, LocalLyveCam cam) {
        super(context);
        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        mCam = cam;
        mHolder = getHolder();
        mHolder.addCallback(this);

        Log.d(TAG,"Constructed CameraPreview instance");
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Camera.Size size = null;

        if (mHolder.getSurface() == null){
          // preview surface does not exist
        return;
        }

        // Null when opening failed in surfaceCreated, so there is nothing to configure.
        if (mCamera == null) {
           return;
        }
    // stop preview before making changes
        try {
            // The camera's preview must be stopped before its size can be changed.
            mCamera.stopPreview();
        } catch (Exception e){
            // ignore: tried to stop a non-existent preview
        }

        try {
            Camera.Parameters parameters = mCamera.getParameters();
            for (Camera.Size cursize: parameters.getSupportedPreviewSizes())
            {
                // Assigned before the check, so the loop ends with the first size taller than 200
                // pixels or, if none is, the last listed size.
                size = cursize;
                // take the first size taller than 200 pixels
                if (cursize.height > 200) {

                    break;
                }
            }

            parameters.setPreviewSize(size.width, size.height);

            mCamera.setParameters(parameters);

            int pixelformat = parameters.getPreviewFormat();

            // Example: 640x480 in a 12-bit format such as NV21 gives 640*480*12/8 = 460800 bytes,
            // one frame.
            int bufSize = ( size.height * size.width * ImageFormat.getBitsPerPixel(pixelformat))/8 ;
            cameraBuffer = new byte[bufSize];

            // start preview with new settings
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.addCallbackBuffer(cameraBuffer);
            mCamera.startPreview();
            Log.e(TAG, "Local camera preview started");
        } catch (Exception e){
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) {
            try {
                // If the camera is busy or the index is invalid, the exception is logged and
                // mCamera stays null.
                mCamera = Camera.open(mCam.mCamIndex);
                mCamera.setPreviewDisplay(holder);
                Log.e(TAG, "Opened local camera");
            } catch (Throwable t) {
                Log.e(TAG, "Error setting camera preview: " + t.getMessage());
            }
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            try {
                mCamera.release();
                Log.e(TAG, "Released local camera");
                // Clearing the field lets a later surfaceCreated open the camera again.
                mCamera = null;
            } catch (Throwable t) {
                Log.d(TAG, "Error releasing camera: " + t.getMessage());
            }
        }
    }
}
