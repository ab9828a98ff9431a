/*
 * Drives the camera screen end to end with two registered cameras, checking photos, a video, the
 * flash, the camera swap, the grid and level overlays, tap-to-focus and pinch zoom. Each test
 * reaches the screen through openCamera, which opens the main screen, runs its services and taps
 * the camera action, then showCamera. showCamera gives the preview its surface by calling each
 * registered surfaceCreated callback itself. The @Before method registers both cameras and fills
 * in the back camera's parameters before any screen opens it. Photos and videos are counted by
 * extension in one Pictures subfolder, and later lets real time and drawn frames pass together.
 */
package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.torbetix.lyve.cam.activities.LyveCamActivity;
import com.torbetix.lyve.cam.sensors.camera.CameraSurfaceHolderFragment;
import com.torbetix.lyve.cam.sensors.camera.PieRenderer;
import com.torbetix.lyve.util.CatalogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {

    /**
     * The counts in the first test expect this folder to hold no .jpg or .mp4 beforehand. A
     * missing folder counts as zero.
     */
    private static final File FOLDER = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Lyve");

    /** The device's cameras: a back one mounted at 90 degrees with a flash, and a front one at 270. */
    @Before
    public void cameras() {
        // Registers ids 0 and 1 first, so open(0) below reaches the back camera.
        twoCameras();
        Camera camera = Camera.open(0);
        // The flash button cycles through this list in order, starting from "off". Four clicks
        // therefore give auto, on, off, auto, which is what the flash test expects.
        camera.getParameters().set("flash-mode-values", "off,auto,on");
        camera.getParameters().setFlashMode("off");
        // One focus area and one metering area, so the tap test can expect exactly one of each.
        camera.getParameters().set("max-num-focus-areas", 1);
        camera.getParameters().set("max-num-metering-areas", 1);
        camera.getParameters().set("zoom-supported", "true");
        // Five ratios cover zoom indexes 0 to 4. Starting at 0 means any pinch that zooms in shows
        // as getZoom() > 0.
        camera.getParameters().set("max-zoom", 4);
        camera.getParameters().set("zoom-ratios", "100,150,200,250,300");
        camera.getParameters().set("zoom", 0);
        // Released so the camera screen can open camera 0 itself.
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
        // The files exist before the catalog has them, so the catalog count is waited for
        // separately.
        AppHost.waitFor("both photos in the catalog", () -> CatalogUtils.getNumPhotos() == 2);
        // This runs before the video is recorded, so it sees only the two photos. It expects
        // ROTATE_90, which matches the back camera's orientation of 90.
        for (File photo : FOLDER.listFiles()) {
            assertEquals(ExifInterface.ORIENTATION_ROTATE_90, new ExifInterface(photo.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        }

        // Switches to video mode, so the shutter now starts and stops recording.
        cam.findViewById(R.id.video_icon).performClick();
        shutter.performClick();
        assertTrue(cam.isRecording());
        shutter.performClick(); // within 2 s: ignored
        assertTrue(cam.isRecording());
        // After 2 s plus later's 100 ms of slack, the next click is taken as a stop.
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
        // Traces the list "off,auto,on" from the @Before method, wrapping back to auto on the
        // fourth click.
        assertEquals(Arrays.asList("auto", "on", "off", "auto"), Arrays.asList(seen));
        cam.findViewById(R.id.video_icon).performClick();
        cam.findViewById(R.id.shutterButton).performClick();
        flash.performClick();
        // Mid-recording the click leaves the mode at "auto", where the loop ended.
        assertEquals("auto", preview.getFlashMode());
        // Stops the recording once the 2 s minimum has passed, then returns to photo mode so the
        // swap and shot below take a photo.
        later(2000);
        cam.findViewById(R.id.shutterButton).performClick();
        cam.findViewById(R.id.photo_icon).performClick();

        cam.findViewById(R.id.cam_select).performClick();
        // The swap shows a camera screen that needs its own surface, so showCamera runs again. The
        // test then uses the returned instance.
        LyveCamActivity front = showCamera();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        front.findViewById(R.id.shutterButton).performClick();
        AppHost.waitFor("the photo", () -> LyveCamActivity.mLastPictureTakenPathFrontCamera != null);
        // ROTATE_270 matches the front camera's orientation of 270 from twoCameras.
        assertEquals(ExifInterface.ORIENTATION_ROTATE_270, new ExifInterface(LyveCamActivity.mLastPictureTakenPathFrontCamera)
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
    }

    /** The grid and level toggle on the overlay; a tap focuses and meters there; a pinch zooms in. */
    @Test
    public void gridLevelTapToFocusAndPinchZoom() throws Exception {
        LyveCamActivity cam = openCamera();
        cam.findViewById(R.id.settings_bar).performClick();
        AppHost.frames(25); // the settings bar slides in
        cam.findViewById(R.id.rule_of_thrids).performClick();
        cam.findViewById(R.id.leveler).performClick();
        // Both toggles are read from static flags on PieRenderer, not from views.
        assertTrue(PieRenderer.isDrawGrid());
        assertTrue(PieRenderer.isDrawLevel());

        // Reads the preview fragment's private field named "camera" by reflection, so renaming
        // that field breaks this test.
        Camera camera = ReflectionHelpers.getField(cam.getFragmentManager().findFragmentById(R.id.previewFragment), "camera");
        View overlay = cam.getWindow().getDecorView(); // the screen, where the overlay lies over the preview
        long now = SystemClock.uptimeMillis();
        // A down and an up at one point 50 ms apart make a tap.
        overlay.dispatchTouchEvent(touch(now, now, MotionEvent.ACTION_DOWN, 100, 200));
        overlay.dispatchTouchEvent(touch(now, now + 50, MotionEvent.ACTION_UP, 100, 200));
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        assertEquals(1, camera.getParameters().getFocusAreas().size());
        assertEquals(1, camera.getParameters().getMeteringAreas().size());
        // Reports a successful focus; the check after it expects the focus areas cleared by that.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        assertNull(camera.getParameters().getFocusAreas());

        now = SystemClock.uptimeMillis();
        overlay = cam.findViewById(R.id.render_overlay); // both fingers on it, none on the buttons
        overlay.dispatchTouchEvent(touch(now, now, MotionEvent.ACTION_DOWN, 160, 150));
        // The pointer index 1, shifted into the action's index bits, makes this the second finger
        // going down at (160, 350).
        overlay.dispatchTouchEvent(touch(now, now, MotionEvent.ACTION_POINTER_DOWN
                | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 160, 150, 160, 350));
        // Each step moves the fingers 12 px further apart. After step 10 they sit at y 30 and y
        // 470, 440 px apart against 200 px at the start.
        for (int step = 1; step <= 10; step++) {
            overlay.dispatchTouchEvent(touch(now, now + 20 * step, MotionEvent.ACTION_MOVE,
                    160, 150 - 12 * step, 160, 350 + 12 * step));
        }
        // The second finger lifts first at the final spread, then the first finger lifts.
        overlay.dispatchTouchEvent(touch(now, now + 220, MotionEvent.ACTION_POINTER_UP
                | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 160, 30, 160, 470));
        overlay.dispatchTouchEvent(touch(now, now + 240, MotionEvent.ACTION_UP, 160, 30));
        assertTrue("zoomed in", camera.getParameters().getZoom() > 0);
    }

    /** A touch of one or more fingers at the given x, y pairs. */
    private static MotionEvent touch(long down, long time, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The trailing arguments give metaState and buttonState 0, x and y precision 1, and
        // deviceId, edgeFlags, source and flags 0.
        return MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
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
        // The callbacks are copied to an array first, so changes a callback makes to the holder's
        // set cannot disturb the loop.
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
        }
        AppHost.frames(2);
        return cam;
    }

    /** Lets the time pass, on the wall clock and on the screen. */
    private static void later(int ms) throws InterruptedException {
        // Sleeps 100 ms beyond the asked time as slack, then draws one frame per 16 ms plus six.
        // For example, 2000 ms gives 125 + 6 = 131 frames.
        Thread.sleep(ms + 100);
        AppHost.frames(ms / 16 + 6);
    }

    private static int files(String ending) {
        File[] files = FOLDER.listFiles((dir, name) -> name.endsWith(ending));
        // listFiles gives null when the folder does not exist yet, which counts as 0.
        return files == null ? 0 : files.length;
    }

    /**
     * The EXIF orientations asserted in the tests follow from these two mountings.
     */
    static void twoCameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
    }
}
