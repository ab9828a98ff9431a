package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.torbetix.lyve.cam.activities.LyveCamActivity;
import com.torbetix.lyve.cam.sensors.camera.CameraSurfaceHolderFragment;
import com.torbetix.lyve.util.CatalogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.util.Arrays;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {

    private static final File FOLDER = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Lyve");

    /** The device's cameras: a back one mounted at 90 degrees with a flash, and a front one at 270. */
    @Before
    public void cameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        Camera camera = Camera.open(0);
        camera.getParameters().set("flash-mode-values", "off,auto,on");
        camera.getParameters().setFlashMode("off");
        camera.release();
    }

    /** Two photos from the camera button: two files with EXIF orientation in the catalog; a video, whose early stop is ignored. */
    @Test
    public void photosAndAVideoFromTheCameraButtonReachTheCatalog() throws Exception {
        LyveCamActivity cam = openCamera();
        View shutter = cam.findViewById(R.id.shutterButton);
        shutter.performClick();
        AppHost.waitFor("the first photo", () -> files(".jpg") == 1);
        later(1000); // photos are named by the second
        shutter.performClick();
        AppHost.waitFor("the second photo", () -> files(".jpg") == 2);
        AppHost.waitFor("both photos in the catalog", () -> CatalogUtils.getNumPhotos() == 2);
        for (File photo : FOLDER.listFiles()) {
            assertEquals(ExifInterface.ORIENTATION_ROTATE_90, new ExifInterface(photo.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        }

        cam.findViewById(R.id.video_icon).performClick();
        shutter.performClick();
        assertTrue(cam.isRecording());
        shutter.performClick(); // within 2 s: ignored
        assertTrue(cam.isRecording());
        later(2000);
        shutter.performClick();
        assertTrue(!cam.isRecording());
        AppHost.waitFor("the video in the catalog", () -> CatalogUtils.getNumVideos() == 1);
        assertEquals(1, files(".mp4"));
    }

    /** Flash cycles through the camera's modes, but not while recording; the swap opens the front camera, whose photo is mirrored. */
    @Test
    public void flashCyclesAndTheSwapOpensTheFrontCamera() throws Exception {
        LyveCamActivity cam = openCamera();
        CameraSurfaceHolderFragment preview = (CameraSurfaceHolderFragment) cam.getFragmentManager()
                .findFragmentById(R.id.previewFragment);
        View flash = cam.findViewById(R.id.flash);
        String[] seen = new String[4];
        for (int i = 0; i < 4; i++) {
            flash.performClick();
            seen[i] = preview.getFlashMode();
        }
        assertEquals(Arrays.asList("auto", "on", "off", "auto"), Arrays.asList(seen));
        cam.findViewById(R.id.video_icon).performClick();
        cam.findViewById(R.id.shutterButton).performClick();
        flash.performClick();
        assertEquals("auto", preview.getFlashMode());
        later(2000);
        cam.findViewById(R.id.shutterButton).performClick();
        cam.findViewById(R.id.photo_icon).performClick();

        cam.findViewById(R.id.cam_select).performClick();
        LyveCamActivity front = showCamera();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        front.findViewById(R.id.shutterButton).performClick();
        AppHost.waitFor("the photo", () -> LyveCamActivity.mLastPictureTakenPathFrontCamera != null);
        assertEquals(ExifInterface.ORIENTATION_ROTATE_270, new ExifInterface(LyveCamActivity.mLastPictureTakenPathFrontCamera)
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
    }

    private static LyveCamActivity openCamera() throws Exception {
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        AppHost.frames(2);
        View button = main.findViewById(R.id.action_camera);
        assertNotNull("no camera button", button);
        button.performClick();
        return showCamera();
    }

    /** Follows to the camera screen and gives its preview a surface, as the window system does. */
    private static LyveCamActivity showCamera() {
        LyveCamActivity cam = AppHost.follow(LyveCamActivity.class);
        SurfaceView preview = (SurfaceView) ((CameraSurfaceHolderFragment) cam.getFragmentManager()
                .findFragmentById(R.id.previewFragment)).getView();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
        }
        AppHost.frames(2);
        return cam;
    }

    /** Lets the time pass, on the wall clock and on the screen. */
    private static void later(int ms) throws InterruptedException {
        Thread.sleep(ms + 100);
        AppHost.frames(ms / 16 + 6);
    }

    private static int files(String ending) {
        File[] files = FOLDER.listFiles((dir, name) -> name.endsWith(ending));
        return files == null ? 0 : files.length;
    }
}
