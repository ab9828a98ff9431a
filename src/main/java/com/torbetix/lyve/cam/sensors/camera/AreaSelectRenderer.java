/*
 * Turns a tap on the preview into a camera focus area and starts an autofocus. On touch release it
 * builds a rectangle from the touch ellipse, maps it into the camera's -1000..1000 area space
 * using the static size last measured by CameraPreview, and sets auto focus mode with that single
 * area. setCamera must be called before the first release, because the camera is used without a
 * null check. While the overlay is visible, an orientation listener stores a rotation angle and
 * calls the inherited update().
 */
package com.torbetix.lyve.cam.sensors.camera;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;

import com.torbetix.lyve.R;
import com.torbetix.lyve.cam.listeners.CameraOrientationListener;

import java.util.ArrayList;

public class AreaSelectRenderer extends OverlayRenderer implements Camera.AutoFocusCallback, RenderOverlay.Renderer {
    /**
     * Serves both as the half-range of camera area coordinates and as the weight given to the
     * submitted area.
     */
    public static final int CAMERA_AREA_WEIGHT = 1000;
    private CameraSurfaceHolderFragment areaListener;

    /**
     * Centre of the laid-out overlay, set in layout and used as the rotation pivot in onDraw.
     */
    private long mCenterX;
    private final Paint mAreaPaint;
    private int mCenterY;
    private final int mAreaStroke;
    /**
     * 360 minus the raw sensor angle, not snapped; for example, a raw 90 gives 270.
     */
    int mOrientation;
    private Camera mCamera;
    private static final String TAG = AreaSelectRenderer.class.getName();
    /**
     * Enabled and disabled in setVisible, so sensor events arrive only while the overlay is shown.
     */
    private final CameraOrientationListener orientationListener;

    public AreaSelectRenderer(Activity ctx) {
        Log.d(TAG, "new AreaSelectRenderer");
        Resources res = ctx.getResources();

        mAreaPaint = new Paint();
        mAreaPaint.setAntiAlias(true);
        mAreaPaint.setColor(0xff00ff00);
        mAreaPaint.setStyle(Paint.Style.STROKE);
        mAreaStroke = res.getDimensionPixelSize(R.dimen.face_rect_stroke);
        mAreaPaint.setAlpha(192);
        mAreaPaint.setStrokeWidth(mAreaStroke);
        // Overrides the base callback, so the raw angle is used without snapping. An unknown
        // orientation (-1) keeps the last valid one.
        orientationListener = new CameraOrientationListener(ctx) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }
                mOrientation = 360 - orientation;
                update();
            }
        };

    }

    @Override
    public boolean handlesTouch() {
        return true;
    }

    @Override
    public void layout(int left, int top, int right, int bottom) {
        Log.d(TAG, String.format("layout %d, %d, %d, %d", left, top, right, bottom));
        super.layout(left, top, right, bottom);
        // Integer halves of the overlay size; for example, left 0 and right 1080 give 540.
        mCenterX = (right - left) / 2;
        mCenterY = (bottom - top) / 2;
    }

    @Override
    public void onAutoFocus(boolean b, Camera camera) {

    }


    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(mOrientation, mCenterX, mCenterY);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // Only a release submits focus; down and move events return false.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            float touchMajor = event.getTouchMajor();
            float touchMinor = event.getTouchMinor();
            // Horizontal extent comes from the major axis and vertical extent from the minor axis.
            // For example, x = 500 with a major axis of 40 gives left 480 and right 520.
            Rect touchRect = new Rect(
                    (int) (x - touchMajor / 2),
                    (int) (y - touchMinor / 2),
                    (int) (x + touchMajor / 2),
                    (int) (y + touchMinor / 2));

            submitFocusAreaRect(touchRect);
            result = true;
        }
        return result;
    }

    private void submitFocusAreaRect(Rect touchRect) {
        Camera.Parameters cameraParameters = mCamera.getParameters();

        // Cameras that support no focus areas are left untouched: the focus mode is not changed
        // and no autofocus starts.
        if (cameraParameters.getMaxNumFocusAreas() == 0) {
            return;
        }

        // Convert from View's width and height to +/-1000
        Rect focusArea = new Rect(
                clampArea(touchRect.left * 2 * AreaSelectRenderer.CAMERA_AREA_WEIGHT / CameraPreview.mWidth - AreaSelectRenderer.CAMERA_AREA_WEIGHT),
                clampArea(touchRect.top * 2 * AreaSelectRenderer.CAMERA_AREA_WEIGHT / CameraPreview.mHeight - AreaSelectRenderer.CAMERA_AREA_WEIGHT),
                clampArea(touchRect.right * 2 * AreaSelectRenderer.CAMERA_AREA_WEIGHT / CameraPreview.mWidth - AreaSelectRenderer.CAMERA_AREA_WEIGHT),
                clampArea(touchRect.bottom * 2 * AreaSelectRenderer.CAMERA_AREA_WEIGHT / CameraPreview.mHeight - AreaSelectRenderer.CAMERA_AREA_WEIGHT));

        ArrayList<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
        focusAreas.add(new Camera.Area(focusArea, AreaSelectRenderer.CAMERA_AREA_WEIGHT));
        // The mode and the area take effect together through setParameters, before autoFocus
        // reports to this object's callback.
        cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        cameraParameters.setFocusAreas(focusAreas);
        mCamera.setParameters(cameraParameters);

        mCamera.autoFocus(this);
    }
    
    /**
     * Bounds a value to -1000..1000; for example, 1200 becomes 1000 and -1500 becomes -1000.
     */
    private static int clampArea(int value) {
        return Math.max(-CAMERA_AREA_WEIGHT, Math.min(CAMERA_AREA_WEIGHT, value));
    }

    public void setAreaListener(CameraSurfaceHolderFragment listener) {
        Log.d(TAG, "setAreaListener " + listener);
        areaListener = listener;
    }
    
    public void setCamera(Camera camera) {
        mCamera = camera;
    }

    @Override
    public void setVisible(boolean visible) {
        Log.d(TAG, "setVisible " + visible);
        super.setVisible(visible);
        if (visible) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }
    
}
