package com.torbetix.standin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * Stands in for the camera's sensor and JPEG encoder: Robolectric's camera hands the picture
 * callbacks an empty picture. Here the JPEG callback gets a JPEG of the picture size and quality
 * set in the camera's parameters, showing the scene in front of the camera (a plain colour).
 */
@Implements(Camera.class)
public class ShadowCameraSensor extends ShadowCamera {

    /** What the camera sees. */
    public static int scene = Color.GRAY;

    @RealObject
    private Camera mCamera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        super.takePicture(shutter, raw, null);
        if (jpeg != null) {
            Camera.Parameters parameters = getParameters();
            Camera.Size size = parameters.getPictureSize();
            Bitmap picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            picture.eraseColor(scene);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, parameters.getJpegQuality(), out);
            jpeg.onPictureTaken(out.toByteArray(), mCamera);
        }
    }
}
