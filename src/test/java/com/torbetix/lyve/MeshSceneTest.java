/*
 * Exercises the Mesh scene with the other devices described in the standin.mesh.others system
 * property. Its value is a semicolon-separated list of devices, each a comma-separated row: name,
 * two byte counts, presence and, in some rows, device type and platform. After changing the
 * property, a test sends an AgentBackend notification and waits for the views to follow. Shared
 * helpers open the scene and wait until it has settled, read each row's StorageAgent, tap rows
 * where they were drawn, and render views to pixel arrays for contrast and overlap checks. Another
 * helper checks the replication-target dialog tagged rtfDialog.
 */
package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.torbetix.agentlib.MeshManager;
import com.torbetix.agentlib.NotificationManager.NotificationType;
import com.torbetix.lyve.mesh.StorageAgent;
import com.torbetix.lyve.ui.MeshDeviceDetailsActivity;
import com.torbetix.lyve.ui.MeshDeviceView;
import com.torbetix.lyve.ui.MeshDialView;
import com.torbetix.lyve.ui.MeshFragment;
import com.torbetix.lyve.ui.MeshScrollView;
import com.torbetix.standin.AgentBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeshSceneTest {

    /**
     * Each test sets this before opening the app and may set it again mid-test to change the mesh
     * it sees.
     */
    private static final String OTHERS = "standin.mesh.others";

    @After
    public void forgetTheOtherDevice() {
        // Cleared after each test so one test's devices do not leak into the next.
        System.clearProperty(OTHERS);
    }

    /** A mesh of this device and a tablet: both listed with their storage, and the tablet going offline shows. */
    @Test
    public void theMeshListsBothDevicesAndFollowsPresence() throws Exception {
        System.setProperty(OTHERS, "Tablet,8000000000,2000000000,online");
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_mesh);
        AppHost.waitFor("the Mesh scene", () -> AppHost.scene(main) instanceof MeshFragment);
        MeshScrollView devices = main.findViewById(R.id.device_list);
        // Three entries are the add-device entry at index 0, this device and the tablet, which is
        // why this device is read at 1 and the tablet at 2.
        AppHost.waitFor("both devices", () -> devices.getCount() == 3); // after "add device"
        StorageAgent here = agent(devices, 1);
        StorageAgent tablet = agent(devices, 2);
        assertEquals(AgentBackend.get().localAgent().get("getDisplayName"), here.getDisplayName());
        // Compared within 50,000,000 bytes because free space can shift between the app's reading
        // and this one.
        assertEquals(main.getFilesDir().getUsableSpace(), here.getStorageAvailableToMesh(), 50000000);
        assertEquals("Tablet", tablet.getDisplayName());
        // The second byte count, 2000000000, comes back as storage used by the mesh; the delta
        // allows for a floating-point result.
        assertEquals(2e9, tablet.getStorageUsedByMesh(), 1e3);

        System.setProperty(OTHERS, "Tablet,8000000000,2000000000,offline");
        // The presence notification is what prompts the scene to pick up the changed property; the
        // wait below observes the result.
        AgentBackend.get().notify(NotificationType.AGENT_PRESENCE_CHANGE);
        AppHost.waitFor("the tablet offline",
                () -> agent(devices, 2).getPresence() == MeshManager.Presence.OFFLINE);
        // The scene's pager must still be on screen after the device list changed.
        assertTrue(main.findViewById(R.id.pager).isShown());
    }

    /**
     * Tapping a home data centre in the device list, once the drawer has closed and the scene has slid
     * in (its device labels readable on its background), opens its details: its name and the space
     * left; a tablet is no storage device and opens none.
     */
    @Test
    public void aStorageDeviceOpensItsDetails() throws Exception {
        // With the add-device entry this makes four rows; the tablet and Home differ in device
        // type, which decides whether a tap opens details.
        System.setProperty(OTHERS, "Tablet,1,0,online,tablet,android;Home,8000000000,2000000000,online,homedatacenter,android");
        MainActivity main = AppHost.joinAndOpenMain();
        MeshScrollView devices = devicesShown(main, 4);
        View back = main.findViewById(R.id.blurView);
        Bitmap shown = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
        back.draw(new Canvas(shown));
        // Samples the rendered background one twentieth across and halfway down, then requires a
        // contrast of at least 4.5 against the label colour's luminance.
        float b = Color.luminance(shown.getPixel(back.getWidth() / 20, back.getHeight() / 2));
        float t = Color.luminance(main.getColor(R.color.dialText));
        assertTrue("label and background luminance " + t + ", " + b, AppHost.contrast(b, t) >= 4.5f);

        tap(main, devices, indexOf(devices, "Tablet"));
        AppHost.frames(30); // past the double-tap wait
        // Nothing was started, so the tablet's tap was ignored, not merely delayed.
        assertNull("a tablet opened details", shadowOf(main).peekNextStartedActivity());
        tap(main, devices, indexOf(devices, "Home"));
        AppHost.waitFor("the details asked for", () -> shadowOf(main).peekNextStartedActivity() != null);
        MeshDeviceDetailsActivity details = AppHost.follow(MeshDeviceDetailsActivity.class);
        assertEquals("Home", ((TextView) details.findViewById(R.id.title)).getText().toString());
        // 75 and 6000000000 follow from Home's row: 8000000000 less 2000000000 gives 6000000000,
        // and that is 75 percent of 8000000000.
        assertEquals("75", ((TextView) details.findViewById(R.id.messageSubheadingActive)).getText().toString());
        assertEquals(Formatter.formatShortFileSize(details, 6000000000L),
                ((TextView) details.findViewById(R.id.usedBytesStat)).getText().toString());
        details.findViewById(R.id.backButton).performClick();
        // The back button finishes the details screen instead of only hiding it.
        assertTrue(details.isFinishing());
    }

    /** Three devices: no device's icon is drawn over a dial's label or its state (Connected, Online). */
    @Test
    public void theDeviceIconsLeaveTheLabelsWhole() throws Exception {
        System.setProperty(OTHERS, "Alder Laptop,8000000000,2000000000,online,laptop,macos");
        MainActivity main = AppHost.joinAndOpenMain();
        MeshScrollView devices = devicesShown(main, 3);
        AppHost.saveScreen(new File("target/screens/mesh-devices.png"));
        // The dial list is a private field of the scene and is read by reflection, so renaming
        // that field breaks this test.
        MeshScrollView dials = ReflectionHelpers.getField(AppHost.scene(main), "mStatusList");
        // Each list is drawn alone into a window-sized bitmap, so the same index means the same
        // screen point in every array.
        int[] icons = drawn(devices), labelled = drawn(dials);
        for (int i = 0; i < dials.getCount(); i++) {
            ((MeshDialView) dials.getItemViewAt(i)).setLabel(null);
        }
        // Drawing the dials again with their labels cleared isolates the label pixels: wherever
        // labelled and bare differ, a label or state text was drawn.
        int[] bare = drawn(dials);
        for (int p = 0; p < bare.length; p++) {
            // At every such pixel the devices' own drawing must be fully transparent, meaning no
            // icon was painted there.
            assertTrue("an icon over a label at pixel " + p, labelled[p] == bare[p] || Color.alpha(icons[p]) == 0);
        }
    }

    /**
     * Opens the Mesh scene from the drawer and waits for its device list (with "add device") to
     * hold the count, the drawer to close and the scene to slide in, so its labels are read whole.
     */
    private static MeshScrollView devicesShown(MainActivity main, int count) throws InterruptedException {
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_mesh);
        AppHost.waitFor("the Mesh scene", () -> AppHost.scene(main) instanceof MeshFragment);
        MeshScrollView devices = main.findViewById(R.id.device_list);
        AppHost.waitFor(count + " devices", () -> devices.getCount() == count);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // isDrawerVisible stays true while the drawer is still sliding, so this waits until it is
        // fully closed, not just closing.
        AppHost.waitFor("the drawer closed", () -> !drawer.isDrawerVisible(Gravity.START));
        int[] at = new int[2];
        // Only the x offset is checked: the slide is over once the list stands at the window's
        // left edge.
        AppHost.waitFor("the scene slid in", () -> {
            devices.getLocationInWindow(at);
            return at[0] == 0;
        });
        return devices;
    }

    /** The pixels of the list alone, drawn where it stands in the window. */
    private static int[] drawn(View list) {
        // Uses the root view's size so that arrays drawn from different lists line up index for
        // index.
        View window = list.getRootView();
        Bitmap shown = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shown);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // Shifts the canvas so the list is drawn at its own place in the window rather than at the
        // origin.
        canvas.translate(at[0], at[1]);
        list.draw(canvas);
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        // Pixels come out row by row, so the pixel at (x, y) sits at index y times the width plus
        // x.
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        return pixels;
    }

    /** A device that tells its platform in capitals, and one that tells none, are listed all the same. */
    @Test
    public void devicesWithAnOddOrNoPlatformAreListed() throws Exception {
        System.setProperty(OTHERS, "Tablet,1,0,online,tablet,Android;Box,1,0,online,desktop,,0");
        MeshScrollView devices = devicesShown(AppHost.joinAndOpenMain(), 4);
        // The capitalised platform still maps to the android constant, and an empty platform field
        // gives null instead of dropping the device.
        assertEquals(StorageAgent.DevicePlatform.android, agent(devices, indexOf(devices, "Tablet")).getDevicePlatform());
        assertNull(agent(devices, indexOf(devices, "Box")).getDevicePlatform());
        AppHost.saveScreen(new File("target/screens/mesh-odd-platforms.png"));
    }

    /** The Mesh scene paused and resumed (e.g. the screen off and on) keeps one poll of the mesh status waiting, not two. */
    @Test
    public void aPauseAndResumeKeepsOnePollOfTheMesh() throws Exception {
        MainActivity main = AppHost.joinAndOpenMain();
        devicesShown(main, 2);
        // The controller is private to the shadow and read by reflection, so this same activity
        // instance can be paused and resumed.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(main), "controller");
        controller.pause().resume();
        int polls = 0;
        // Walks the main looper's pending messages through their private next links and counts
        // those whose callback class is MeshStatusUpdater; one waiting poll gives 1, and a resume
        // that posts another without removing the first would give 2.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() != null && m.getCallback().getClass().getSimpleName().equals("MeshStatusUpdater")) {
                polls++;
            }
        }
        assertEquals(1, polls);
    }

    /**
     * A home data centre joining the mesh is announced once, with its name and icon; after the mesh
     * has lost its replication target, a drive joining is announced again.
     */
    @Test
    public void aReplicationTargetJoiningIsAnnouncedOnce() throws Exception {
        MainActivity main = AppHost.joinAndOpenMain();
        // Lets startup settle so that any dialog shown at launch would already be present when
        // asserting there is none.
        AppHost.frames(10);
        assertNull(main.getFragmentManager().findFragmentByTag("rtfDialog"));

        System.setProperty(OTHERS, "Home,8000000000,2000000000,online,homedatacenter,android");
        AgentBackend.get().notify(NotificationType.AGENT_CHANGED_IN_MESH);
        DialogFragment found = announced(main, "Home", R.drawable.replication_target_home_data_center);
        // The dialog's button dismisses it; the wait below confirms the fragment is removed, not
        // just hidden.
        found.getDialog().findViewById(R.id.button).performClick();
        AppHost.waitFor("the dialog gone", () -> main.getFragmentManager().findFragmentByTag("rtfDialog") == null);
        // A second change notice while Home is still present must not bring the dialog back;
        // twenty frames give it time to appear if it would.
        AgentBackend.get().notify(NotificationType.AGENT_CHANGED_IN_MESH);
        AppHost.frames(20);
        assertNull("announced twice", main.getFragmentManager().findFragmentByTag("rtfDialog"));

        // A mesh with only a tablet has no replication target, which re-arms the announcement for
        // the drive below.
        System.setProperty(OTHERS, "Tablet,1,0,online,tablet,android");
        AgentBackend.get().notify(NotificationType.AGENT_CHANGED_IN_MESH);
        // Draining before the property changes again makes the app handle the tablet-only mesh
        // first, instead of seeing only the drive.
        AgentBackend.get().drain();
        System.setProperty(OTHERS, "Drive,1000000000,0,online,mobiledatadrive,macos");
        AgentBackend.get().notify(NotificationType.AGENT_CHANGED_IN_MESH);
        announced(main, "Drive", R.drawable.replication_target_mobile_data_drive);
    }

    /** The announcement stays whole, its name and icon, when the main screen is made anew (e.g. on rotation). */
    @Test
    public void theAnnouncementOutlivesTheScreenMadeAnew() throws Exception {
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.frames(10);
        System.setProperty(OTHERS, "Home,8000000000,2000000000,online,homedatacenter,android");
        AgentBackend.get().notify(NotificationType.AGENT_CHANGED_IN_MESH);
        announced(main, "Home", R.drawable.replication_target_home_data_center);

        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(main), "controller");
        Bundle state = new Bundle();
        controller.pause().saveInstanceState(state).stop().destroy();
        // setup with the saved bundle restores the new activity as the system would after
        // recreation, so the dialog fragment must come back from that state.
        MainActivity again = AppHost.show(Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(state).get());
        announced(again, "Home", R.drawable.replication_target_home_data_center);
    }

    /**
     * Waits until the rtfDialog fragment has a dialog that is showing, since the fragment can
     * exist before its dialog does, then checks that the title names the device and the icon came
     * from the given drawable resource.
     */
    private static DialogFragment announced(MainActivity main, String name, int icon) throws InterruptedException {
        AppHost.waitFor(name + " announced", () -> {
            DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("rtfDialog");
            return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
        });
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("rtfDialog");
        assertEquals(main.getString(R.string.dialog_title_replication_target_found, name),
                ((TextView) dialog.getDialog().findViewById(R.id.dialog_title)).getText().toString());
        ImageView image = dialog.getDialog().findViewById(R.id.replicationTargetIcon);
        assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
        return dialog;
    }

    /** Taps the middle of the device at the index, as a finger on the screen would. */
    private static void tap(MainActivity main, MeshScrollView devices, int index) {
        // mItemRect is relative to the list, so the list's window position is added to turn its
        // centre into window coordinates.
        Rect item = ReflectionHelpers.getField(devices.getItemViewAt(index), "mItemRect"); // where it was drawn
        int[] at = new int[2];
        devices.getLocationInWindow(at);
        int x = at[0] + item.centerX();
        int y = at[1] + item.centerY();
        long now = SystemClock.uptimeMillis();
        View window = main.getWindow().getDecorView();
        // Dispatched to the decor view so the touch travels the whole view tree; three frames
        // between down and up keep the press short.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        AppHost.frames(3);
        window.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    private static int indexOf(MeshScrollView devices, String name) {
        // Starts at 1 to skip the add-device entry at index 0.
        for (int i = 1; i < devices.getCount(); i++) {
            if (name.equals(agent(devices, i).getDisplayName())) {
                return i;
            }
        }
        // Throws instead of returning -1, so a missing device fails with its name and no later
        // lookup runs on a bad index.
        throw new AssertionError("no " + name + " listed");
    }

    private static StorageAgent agent(MeshScrollView devices, int index) {
        // A row whose view is not a MeshDeviceView throws ClassCastException here.
        return ((MeshDeviceView) devices.getItemViewAt(index)).mAgent;
    }
}
