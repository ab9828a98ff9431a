/*
 * Shows a remote camera's preview frames on a SurfaceView that the fragment creates as its own
 * view. The surface callbacks keep the current SurfaceHolder and its frame rectangle, and
 * updatePreview uses them to turn each frame, a Bitmap or encoded bytes, into a bitmap drawn on
 * black, scaled to fit, centred and rotated by the angle from setRotation. setCamera must be
 * called before onResume, which connects the camera, and frames passed in while no surface exists
 * are skipped.
 */
package com.torbetix.lyve.multicam.widget;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.torbetix.lyve.multicam.camera.ILyveCam;

/**
 * Configuration and control for the remote camera.
 */
public class RemoteCameraSurfaceHolderFragment extends Fragment implements SurfaceHolder.Callback {

    public static final String TAG = RemoteCameraSurfaceHolderFragment.class.getName();
    public static boolean DEBUG = true;
    /**
     * Lowest allowed divisor in the fit calculation, so a small image is enlarged at most 10
     * times.
     */
    static private final double PREVIEW_SCALE_FACTOR = 0.1;
    static private final int PREVIEW_WIDTH = 320;
    static private final int PREVIEW_HEIGHT = 180;

    private int cameraId = 0;
    private SurfaceHolder surfaceHolder;
    private SurfaceView previewView;

    private ILyveCam mCamera;
    private Rect mSurfaceRect = new Rect(0, 0, 0, 0);
    private Rect mSrcRect = new Rect(0, 0, PREVIEW_WIDTH, PREVIEW_HEIGHT);

    private int mWidth, mHeight;

    private float mAngle;
    /**
     * Destination rectangle reused for every frame.
     */
    private Rect mPreviewImageRect = new Rect();
    private String mCamInfo;

    public RemoteCameraSurfaceHolderFragment() {
        super();
    }

    /**
     * Draw the bitmap onto the canvas, scaling it to fit on the screen (and avoid over-scaling past a min size), centered both horizontally and vertically.  We also support rotation
     * at no additional scaling cost.
     * 
     * @param bitmap The bitmap
     * @param canvas The back buffer
     */
    private void drawBitmapScaledCentered(Bitmap bitmap, Canvas canvas) {
        // For 90 or 270 degrees the image is laid out in a box with the surface's width and height
        // swapped, so that after rotation it fits the surface.
        boolean isAngleUpright = (mAngle == 360 || mAngle == 180 || mAngle == 0);
        double scaleWidth = isAngleUpright ? mSurfaceRect.width() : mSurfaceRect.height();
        double scaleHeight = isAngleUpright ? mSurfaceRect.height() : mSurfaceRect.width();

        double bitmapWidth = bitmap.getWidth();
        double bitmapHeight = bitmap.getHeight();

        // Example: a 320x180 bitmap on an upright 1280x720 surface gives ratios 0.25 and 0.25,
        // factor 0.25 and a 1280x720 image at (0,0); a 32x18 bitmap gives 0.025, raised to 0.1, so
        // it is drawn 320x180 at (480,270).
        double factor = Math.max(Math.max(bitmapWidth / scaleWidth, bitmapHeight / scaleHeight), PREVIEW_SCALE_FACTOR);

        double scaledWidth = bitmapWidth / factor;
        double scaledHeight = bitmapHeight / factor;

        double x1 = Math.round((scaleWidth - scaledWidth) / 2.0);
        double y1 = Math.round((scaleHeight - scaledHeight) / 2.0);

        mPreviewImageRect.set((int) x1, (int) y1, (int) (scaledWidth + x1), (int) (scaledHeight + y1));

        // Clears the whole surface first, since the scaled image may not cover it.
        canvas.drawColor(0xFF000000);
        canvas.save();
        if (isAngleUpright) {
            canvas.rotate(mAngle, (float) (scaleWidth / 2.0), (float) (scaleHeight / 2.0));
        } else {
            canvas.rotate(mAngle, (float) (scaleHeight / 2.0), (float) (scaleWidth / 2.0));
            // Example: on a 1280x720 surface at 90 degrees the box is 720x1280 and x is 280;
            // shifting by (280,-280) moves the box centre (360,640) onto the pivot (640,360), the
            // surface centre, which the rotation keeps in place.
            float x = (float) ((scaleHeight - scaleWidth) / 2.0);
            canvas.translate(x, -x);
        }
        canvas.drawBitmap(bitmap, null, mPreviewImageRect, null);
        canvas.restore();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (DEBUG) {
            Log.d(TAG, "onAttach()");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (DEBUG) {
            Log.d(TAG, "onCreateView()");
        }
        previewView = new SurfaceView(getActivity());

        previewView.getHolder().addCallback(this);
        previewView.setWillNotCacheDrawing(true);
        // Lets the SurfaceView's own draw pass run, which it skips by default.
        previewView.setWillNotDraw(false);

        return previewView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (DEBUG) {
            Log.d(TAG, "onPause()");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DEBUG) {
            Log.d(TAG, "onResume()");
        }
        if (DEBUG) {
            Log.d(TAG, "Attempting to connect to remote camera " + mCamInfo + "...");
        }
        // Throws if setCamera has not been called; the connect is issued on every resume.
        mCamera.connect();
    }

    public void setCamera(ILyveCam camera) {
        mCamera = camera;
        // Used only in log output.
        mCamInfo = mCamera.getName() + "-" + mCamera.getAddress();
    }

    public void setRotation(float angle) {
        mAngle = angle;
    }

    public void setupCamera() {
        if (DEBUG) {
            Log.d(TAG, "setupCamera()");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
        // Kept as a copy; drawing reads its width and height.
        mSurfaceRect = new Rect(holder.getSurfaceFrame());
        mWidth = mSurfaceRect.width();
        mHeight = mSurfaceRect.height();
        if (DEBUG) {
            Log.d(TAG, "surfaceChanged() " + mSurfaceRect);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        mSurfaceRect = new Rect(holder.getSurfaceFrame());
        mWidth = mSurfaceRect.width();
        mHeight = mSurfaceRect.height();
        if (DEBUG) {
            Log.d(TAG, "surfaceCreated() " + mSurfaceRect);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (DEBUG) {
            Log.d(TAG, "surfaceDestroyed()");
        }
        // With no holder, updatePreview does nothing until a surface is created again.
        surfaceHolder = null;
    }

    public void takePicture() {
        if (DEBUG) {
            Log.d(TAG, "takePicture()");
        }
        mCamera.takePicture();
    }

    public void updatePreview(Object imageData) {
        if (surfaceHolder != null) {
            Canvas canvas = null;
            Bitmap bitmap = null;
            try {
                if (imageData instanceof Bitmap) {
                    bitmap = ((Bitmap) imageData);
                    if (bitmap.isRecycled()) {
                        Log.e(TAG, "preview bitmap is recycled");
                        return;
                    }
                } else if (imageData instanceof byte[]) {
                    byte[] byteArray = ((byte[]) imageData);
                    // decodeByteArray returns null for bytes it cannot decode; the null then fails
                    // in drawBitmapScaledCentered and is caught below, after the canvas has been
                    // locked.
                    bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                } else {
                    // Null imageData also lands here, and its getClass() throws
                    // NullPointerException, which the catch below logs.
                    Log.e(TAG, "unknown preview data type " + imageData.getClass());
                    return;
                }

                // lockCanvas can return null, e.g. when the surface is not valid; drawing then
                // throws NullPointerException, which is logged.
                canvas = surfaceHolder.lockCanvas(null);

                drawBitmapScaledCentered(bitmap, canvas);

            } catch (IllegalArgumentException e) {
                Log.e(TAG, " update preview error: " + e.getMessage());
            } catch (NullPointerException e) {
                Log.e(TAG, " update preview error: " + e.getMessage());
            } finally {
                // Once locked, the canvas is posted even if drawing failed, so the surface is not
                // left locked.
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
                if (bitmap != null) {
                    // The bitmap is recycled after every draw, including a Bitmap supplied by the
                    // caller, so callers must not use a Bitmap again after passing it here.
                    bitmap.recycle();
                }
            }
        }

    }

}
