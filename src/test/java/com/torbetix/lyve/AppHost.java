package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetix.standin.AgentBackend;
import com.torbetix.standin.MediaStoreStandIn;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the device does around the app in these tests: a process of its own per test, the camera
 * folder, the launcher, the screen (frames drawn as time passes), the activities and services the
 * app starts, and results handed back.
 */
public final class AppHost {

    /** The colours of the test photos, in the order photo() hands them out. */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    private static final Duration FRAME = Duration.ofMillis(16);
    static final long TIMEOUT_MS = 60000;

    private static Activity sScreen;
    private static Bitmap sFrame;

    private AppHost() {
    }

    /** Runs each test in a new process: the app keeps its state in statics, as on a device. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquireClass(method.getDeclaringClass().getName() + "#" + method.getName()).build();
        }
    }

    /** A photo in the camera folder, in one of COLORS, taken at "yyyy:MM:dd HH:mm:ss". */
    static File photo(String name, int color, String taken) throws IOException {
        File file = new File(MediaStoreStandIn.cameraFolder(), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, taken);
        exif.saveAttributes();
        return file;
    }

    /** Three photos taken on two days: red and green on one, blue on the next month. */
    static void threePhotosOnTwoDays() throws IOException {
        photo("IMG_1.jpg", Color.RED, "2024:05:01 11:00:00");
        photo("IMG_2.jpg", Color.GREEN, "2024:05:01 13:00:00");
        photo("IMG_3.jpg", Color.BLUE, "2024:06:02 12:00:00");
    }

    /** The three photos of threePhotosOnTwoDays, in the catalog of the app opened from its launcher. */
    static MainActivity threePhotosCatalogued() throws Exception {
        threePhotosOnTwoDays();
        MainActivity main = joinAndOpenMain();
        runServices();
        waitFor("the photos in the catalog", () -> AgentBackend.get().catalog.count(0) == 3);
        return main;
    }

    /** The bytes of the camera folder's photos. */
    static long cameraBytes() {
        long bytes = 0;
        for (File photo : MediaStoreStandIn.cameraFolder().listFiles()) {
            bytes += photo.length();
        }
        return bytes;
    }

    /** Starts the app from its launcher icon, as a new process does on first use. */
    static StartupActivity launch() {
        if (sScreen == null) {
            ShadowChoreographer.setPaused(true);
            Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the app has no launcher icon", intent);
        assertEquals(StartupActivity.class.getName(), intent.getComponent().getClassName());
        return show(Robolectric.buildActivity(StartupActivity.class, intent).setup().get());
    }

    static <T extends Activity> T show(T activity) {
        sScreen = activity;
        return activity;
    }

    /** Lets time pass on the main thread, drawing a frame of the screen every 16 ms. */
    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            View root = sScreen.getWindow().getDecorView();
            if (root.getWidth() > 0) {
                if (sFrame == null || sFrame.getWidth() != root.getWidth() || sFrame.getHeight() != root.getHeight()) {
                    sFrame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                // the frame time, which the window's own draw pass would set
                ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime",
                        SystemClock.uptimeMillis());
                root.draw(new Canvas(sFrame));
            }
        }
    }

    /** Saves the last frame drawn of the screen as a PNG. */
    static void saveScreen(File png) throws IOException {
        frames(1);
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            sFrame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the app, the agent's callbacks and the screen until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            AgentBackend.get().drain();
            frames(1);
            Thread.sleep(5);
        }
    }

    /** Runs the main looper until the condition holds, for a library screen with no app around it. */
    public static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Starts the activity that the screen last asked for, as the system would, and shows it. */
    static <T extends Activity> T follow(Class<T> type) {
        Intent intent = shadowOf(sScreen).getNextStartedActivity();
        assertNotNull(sScreen + " started no activity", intent);
        return show(Robolectric.buildActivity(type, intent).setup().get());
    }

    /** Hands the result of a finished activity back to the one that asked for it, and shows that. */
    static void returnTo(Activity caller, Activity finished) {
        ShadowActivity result = shadowOf(finished);
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
        show(caller);
    }

    /** Starts the services the app asked for, as the system would; one it cannot find is not run. */
    static void runServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
            if (found != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(found.serviceInfo.name);
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            }
        }
    }

    /** Signs this device in to a mesh from the launcher's Join, and opens the main screen. */
    static MainActivity joinAndOpenMain() throws InterruptedException {
        StartupActivity startup = launch();
        View join = startup.findViewById(R.id.joinMeshButton);
        waitFor("Join", () -> join.isShown());
        join.performClick();
        NativeSetupAccountActivity setup = follow(NativeSetupAccountActivity.class);
        ((TextView) setup.findViewById(R.id.etEmail)).setText("ann@example.com");
        ((TextView) setup.findViewById(R.id.etPassword)).setText("secret12");
        setup.findViewById(R.id.submit_btn).performClick();
        waitFor("the mesh joined", setup::isFinishing);
        returnTo(startup, setup);
        startup.findViewById(R.id.startupDoneButton).performClick();
        return follow(MainActivity.class);
    }

    /** Once a drawer closing from before is shut, taps the toolbar's navigation button and waits until the drawer is open. */
    static void openDrawer(MainActivity main) throws InterruptedException {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        waitFor("the drawer closed from before", () -> !drawer.isDrawerVisible(Gravity.START));
        ViewGroup toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        waitFor("the drawer open", () -> drawer.isDrawerOpen(Gravity.START));
    }

    /** The labels of the drawer's items, top down. */
    static List<String> drawerItems(MainActivity main) {
        ListView list = main.findViewById(R.id.left_drawer);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            TextView label = list.getAdapter().getView(i, null, list).findViewById(R.id.label);
            labels.add(label == null ? "" : label.getText().toString());
        }
        return labels;
    }

    /** Scrolls the drawer to the item with the given label and taps it. */
    static void pick(MainActivity main, int label) {
        ListView list = main.findViewById(R.id.left_drawer);
        int position = drawerItems(main).indexOf(main.getString(label));
        list.setSelection(position);
        frames(2);
        View item = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
    }

    /** The fragment of the scene on the main screen. */
    static Fragment scene(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.vid_fragment_holder);
    }

    /** How many pixels of the view, sampled every other one each way, are near the colour. */
    static int patchOf(View view, int color) {
        if (view.getWidth() == 0) {
            return 0;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int patch = 0;
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                int c = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(c) - Color.red(color)) < 40 && Math.abs(Color.green(c) - Color.green(color)) < 40
                        && Math.abs(Color.blue(c) - Color.blue(color)) < 40) {
                    patch++;
                }
            }
        }
        return patch;
    }

    /** The contrast ratio of two luminances (1 to 21; text reads on its background from 4.5). */
    static float contrast(float a, float b) {
        return (Math.max(a, b) + 0.05f) / (Math.min(a, b) + 0.05f);
    }

    /** How many of the test photos (by their COLORS) the view shows. */
    static int photosShown(View view) {
        int shown = 0;
        for (int color : COLORS) {
            if (patchOf(view, color) >= 25) { // a tile, not a stray edge pixel
                shown++;
            }
        }
        return shown;
    }
}
