package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talratec.config.BluetoothLeService;
import com.torbetix.lyve.cam.activities.LyveCamActivity;
import com.torbetix.lyve.multicam.MulticamActivity;
import com.torbetix.lyve.multicam.RemoteLyveCamActivity;
import com.torbetix.lyve.multicam.camera.ip.IpLyveCam;
import com.torbetix.lyve.multicam.service.LyveCamService;
import com.torbetix.lyve.multicam.service.LyveCamServiceListener;
import com.torbetix.lyve.multicam.widget.RemoteCamWidget;
import com.torbetix.standin.IpCameraStandIn;
import com.torbetix.standin.ShadowDeviceGatt;
import com.torbetix.standin.ShadowIPMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteCameraTest {

    /**
     * With the LyveCam setting on, the camera's swap opens the Multicam dashboard; a camera registered
     * on this machine shows as a row, connects, and takes a picture from its remote screen.
     */
    @Test
    public void aRemoteCameraOnThisMachineTakesAPicture() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        try (IpCameraStandIn camera = new IpCameraStandIn(new File(app.getCacheDir(), "lyvecam"), Color.BLUE, "12345")) {
            RemoteLyveCamActivity remote = remoteScreen();
            View shutter = remote.findViewById(R.id.snapshot_btn);
            AppHost.waitFor("picture mode from the camera's 4:3 preview", shutter::isShown);
            long now = SystemClock.uptimeMillis();
            shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
            shutter.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 5, 5, 0));
            AppHost.waitFor("the picture on the camera", () -> camera.taken().length == 1);
            assertTrue(camera.taken()[0].getName().endsWith(".jpg"));
        }
    }

    /**
     * A camera registered without its address: its row asks the camera over Bluetooth LE for its
     * Wi-Fi, finds it on the phone's network, keeps the address it reports and connects there.
     */
    @Test
    @Config(shadows = ShadowDeviceGatt.class)
    public void aCameraLearntOverBluetoothConnectsAtItsAddress() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        SharedPreferences registry = app.getSharedPreferences(LyveCamService.class.getName(), Context.MODE_PRIVATE);
        registry.edit().putString("registered.cams", "00:11:22:33:44:55,unknown,Lyve-Cam-12345;").commit();
        ShadowIPMessaging.device("Lyve-Cam-12345");
        ShadowIPMessaging.inRange("HomeNet", "[WPA2-PSK-CCMP]", "letmein1");
        ShadowIPMessaging.onNetwork("HomeNet", "127.0.0.1");
        ShadowDeviceGatt.device(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        WifiInfo phone = ShadowWifiInfo.newInstance();
        shadowOf(phone).setSSID("HomeNet");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(phone);
        try (IpCameraStandIn camera = new IpCameraStandIn(new File(app.getCacheDir(), "lyvecam"), Color.BLUE, "12345")) {
            ListView list = openMulticam().getListView();
            AppHost.waitFor("the camera's row", () -> list.getCount() == 3 && list.getChildAt(2) instanceof RemoteCamWidget);
            IpLyveCam cam = (IpLyveCam) ((RemoteCamWidget) list.getChildAt(2)).getCam();
            AppHost.waitFor("the camera connected at the address it told", cam::isConnected);
            assertEquals("127.0.0.1", cam.getHost());
            assertEquals("00:11:22:33:44:55,127.0.0.1,Lyve-Cam-12345;", registry.getString("registered.cams", null));
        }
    }

    /**
     * A camera that holds two pictures and a recording: the storage icon on its row tells what it
     * holds, the bytes used and free, and the camera's serial number and firmware.
     */
    @Test
    public void aCamerasInfoShowsWhatItHolds() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(LyveCamService.class.getName(), Context.MODE_PRIVATE).edit()
                .putString("registered.cams", "00:11:22:33:44:55,127.0.0.1,Lyve-Cam-12345;").commit();
        File storage = new File(app.getCacheDir(), "lyvecam");
        storage.mkdirs();
        for (String name : new String[] {"IMG_1.jpg", "IMG_2.jpg", "VID_3.mjpeg"}) {
            Files.write(new File(storage, name).toPath(), new byte[name.startsWith("IMG") ? 1024 : 512]);
        }
        try (IpCameraStandIn camera = new IpCameraStandIn(storage, Color.BLUE, "12345")) {
            ListView list = openMulticam().getListView();
            AppHost.waitFor("the camera's row", () -> list.getCount() == 3 && list.getChildAt(2) instanceof RemoteCamWidget);
            RemoteCamWidget row = (RemoteCamWidget) list.getChildAt(2);
            IpLyveCam cam = (IpLyveCam) row.getCam();
            AppHost.waitFor("the camera's answers", () -> cam.mVideoCount != null);
            row.findViewById(R.id.storage_icon).performClick();
            String storageText = ((TextView) row.findViewById(R.id.storage_text)).getText().toString();
            assertTrue(storageText, storageText.matches("2 photos, 1 videos\\n2\\.5 KB used, [0-9.]+ [KMGT]B free"));
            assertEquals("SN#: 12345", ((TextView) row.findViewById(R.id.serial_number)).getText().toString());
            assertEquals("Ver. " + IpCameraStandIn.FIRMWARE, ((TextView) row.findViewById(R.id.firmware_ver)).getText().toString());
        }
    }

    /**
     * The camera folder holds a photo: Multicam opens and its back camera's row shows it as the
     * newest picture, picked from the media store by its size. A tap on the row's storage icon
     * tells its picture count and sizes over the preview; a second tap hides them.
     */
    @Test
    public void multicamShowsTheNewestPhotoAndItsStorageInTheBackCamerasRow() throws Exception {
        AppHost.photo("IMG_1.jpg", Color.RED, "2024:05:01 11:00:00");
        ListView list = openMulticam().getListView();
        AppHost.waitFor("the photo in the back camera's row", () -> list.getChildCount() > 1
                && AppHost.patchOf(list.getChildAt(1), Color.RED) >= 25);
        View icon = list.getChildAt(1).findViewById(R.id.imageViewStorage);
        icon.performClick();
        TextView info = (TextView) list.getChildAt(1).findViewById(R.id.textview);
        assertTrue("the storage info shows", info != null && info.isShown());
        assertTrue(info.getText().toString(), info.getText().toString().matches(
                "1 Pictures\\n" + AppHost.cameraBytes() + "\\.0 bytes Used\\n[0-9.]+ [KMGT]B Available"));
        AppHost.saveScreen(new File("target/screens/multicam-back-camera-storage.png"));
        icon.performClick();
        assertFalse(info.isShown());
    }

    /**
     * On the remote camera's screen, a long press on the settings opens the camera's advanced
     * settings alone, not the basic ones too.
     */
    @Test
    public void aLongPressOnTheSettingsOpensTheAdvancedSettingsAlone() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        try (IpCameraStandIn camera = new IpCameraStandIn(new File(app.getCacheDir(), "lyvecam"), Color.BLUE, "12345")) {
            RemoteLyveCamActivity remote = remoteScreen();
            View settings = remote.findViewById(R.id.ic_settings);
            AppHost.waitFor("the settings on the screen", settings::isAttachedToWindow);
            long now = SystemClock.uptimeMillis();
            settings.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
            AppHost.frames(60);
            settings.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
            AppHost.frames(2);
            assertNotNull(remote.getFragmentManager().findFragmentByTag("advanced_properties_fragment"));
            assertNull(remote.getFragmentManager().findFragmentByTag("basic_properties_fragment"));
        }
    }

    /** The camera registry pointed at this machine: Multicam's row for the camera, once connected, opens the camera's own screen. */
    private static RemoteLyveCamActivity remoteScreen() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(LyveCamService.class.getName(), Context.MODE_PRIVATE).edit()
                .putString("registered.cams", "00:11:22:33:44:55,127.0.0.1,Lyve-Cam-12345;").commit();
        ListView list = openMulticam().getListView();
        AppHost.waitFor("the remote camera's row", () -> list.getCount() == 3 && list.getChildAt(2) instanceof RemoteCamWidget);
        RemoteCamWidget row = (RemoteCamWidget) list.getChildAt(2);
        AppHost.waitFor("the camera connected", () -> row.getCam().isConnected());
        row.performClick();
        return AppHost.follow(RemoteLyveCamActivity.class);
    }

    /**
     * With Bluetooth off, the camera service asks the user to turn it on as it starts, and again as the
     * dashboard starts it; the dashboard hears that the service started once Bluetooth is on.
     */
    @Test
    public void withBluetoothOffTheCameraServiceAsksToTurnItOn() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        LyveCamService service = Robolectric.buildService(LyveCamService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(app).getNextStartedActivity().getAction());
        LyveCamService.LyveCamServiceManager manager =
                (LyveCamService.LyveCamServiceManager) service.onBind(new Intent(app, LyveCamService.class));
        List<String> heard = new ArrayList<>();
        manager.setListener((LyveCamServiceListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {LyveCamServiceListener.class}, (listener, method, args) -> {
                    heard.add(method.getName());
                    return null;
                }));
        manager.start();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(heard.contains("onServiceStarted"));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.contains("onServiceStarted"));
    }

    /**
     * On a phone with a back and a front camera and Bluetooth on, turns the LyveCam setting on and
     * opens the Multicam dashboard from the camera's swap; the system runs the camera service and
     * the Bluetooth LE service.
     */
    static MulticamActivity openMulticam() throws Exception {
        CameraTest.twoCameras();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        android.app.Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("LyveCam", true).commit();
        LyveCamService service = Robolectric.buildService(LyveCamService.class).create().get();
        Intent bind = new Intent(app, LyveCamService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(bind));
        Intent bindLe = new Intent(app, BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bindLe, bindLe.getComponent(),
                Robolectric.buildService(BluetoothLeService.class).create().get().onBind(bindLe));
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.frames(2);
        main.findViewById(R.id.action_camera).performClick();
        LyveCamActivity cam = AppHost.follow(LyveCamActivity.class);
        cam.findViewById(R.id.cam_select).performClick();
        return AppHost.follow(MulticamActivity.class);
    }
}
