package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.torbetix.lyve.devicesetup.NetworkListActivity;
import com.torbetix.lyve.devicesetup.SetupAccountActivity;
import com.torbetix.lyve.devicesetup.SetupDeviceActivity;
import com.torbetix.lyve.devicesetup.SetupNetworkActivity;
import com.torbetix.lyve.devicesetup.WiFiSetupActivity;
import com.torbetix.lyve.multicam.MulticamActivity;
import com.torbetix.lyve.multicam.service.LyveCamService;
import com.torbetix.standin.ShadowDeviceGatt;
import com.torbetix.standin.ShadowIPMessaging;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceSetupTest {

    /**
     * Multicam's add button finds the camera, which lists the networks it sees; the phone's network
     * is picked; a wrong key is refused by the device, the right one joins it and signs it in.
     */
    @Test
    public void aDeviceJoinsThePhonesNetworkWithTheRightKeyOnly() throws Exception {
        joinsWithTheRightKeyOnly(pickThePhonesNetwork(false), "HomeNet", "letmein1");
    }

    /**
     * Other networks lists every network the device sees; one picked there that is not the phone's
     * takes its key: a wrong one is refused by the device, the right one joins it.
     */
    @Test
    public void aDeviceJoinsANetworkPickedFromTheOtherNetworks() throws Exception {
        ListView rows = openNetworks(false);
        assertEquals("Other networks", rows.getItemAtPosition(2).toString());
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        NetworkListActivity others = AppHost.follow(NetworkListActivity.class);
        ListView networks = others.findViewById(R.id.list_view);
        AppHost.waitFor("the device's networks", () -> networks.getCount() == 3);
        assertEquals("Office", networks.getItemAtPosition(2).toString());
        AppHost.frames(2);
        networks.performItemClick(networks.getChildAt(2), 2, 2);
        joinsWithTheRightKeyOnly(AppHost.follow(WiFiSetupActivity.class), "Office", "officekey1");
    }

    /**
     * With the BLESetup setting on, the same setup runs over Bluetooth LE: the device lists its
     * networks, the key goes sealed with the device's public key, and only the right one joins.
     */
    @Test
    @Config(shadows = ShadowDeviceGatt.class)
    public void overBluetoothTheDeviceTakesTheSealedKeyAndJoinsWithTheRightOneOnly() throws Exception {
        joinsWithTheRightKeyOnly(pickThePhonesNetwork(true), "HomeNet", "letmein1");
    }

    /**
     * The scan screen left and opened again within the scan's twenty seconds: the new scan runs its
     * own twenty seconds, so a camera that shows up a quarter of a minute later is still found.
     */
    @Test
    public void aScanStartedAgainRunsItsFullTwentySeconds() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ActivityController<SetupDeviceActivity> scan = Robolectric.buildActivity(SetupDeviceActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        scan.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        BluetoothDevice camera = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        shadowOf(camera).setName("Lyve-Cam-54321");
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            callback.onLeScan(camera, -50, new byte[0]);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ListView) scan.get().findViewById(R.id.list_view)).getCount());
    }

    /** A wrong key is refused by the device; the right one joins it and signs it in as the app's user. */
    private static void joinsWithTheRightKeyOnly(WiFiSetupActivity key, String ssid, String password) throws Exception {
        SetupAccountActivity account = next(key, "wrong-key");
        assertNull(ShadowIPMessaging.joined());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("could not join " + ssid));

        account = next(key, password);
        assertEquals(ssid, ShadowIPMessaging.joined());
        assertEquals("ann@example.com", ShadowIPMessaging.signedIn());
        assertTrue(shadowOf(account).peekNextStartedActivity().getBooleanExtra("FINISH", false));
    }

    /**
     * Multicam's add button finds the camera, which lists the networks it sees; the phone's network
     * is picked, and the key screen opens.
     */
    private static WiFiSetupActivity pickThePhonesNetwork(boolean ble) throws Exception {
        ListView rows = openNetworks(ble);
        assertEquals("HomeNet", rows.getItemAtPosition(1).toString());
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        return AppHost.follow(WiFiSetupActivity.class);
    }

    /**
     * Multicam's add button finds the camera, which lists the networks it sees: the network screen
     * offers the phone's network among them, other networks and Advanced.
     */
    private static ListView openNetworks(boolean ble) throws Exception {
        ShadowIPMessaging.device("Lyve-Cam-54321");
        ShadowIPMessaging.inRange("Cafe", "[ESS]", "");
        ShadowIPMessaging.inRange("HomeNet", "[WPA2-PSK-CCMP]", "letmein1");
        ShadowIPMessaging.inRange("Office", "[WPA2-PSK-CCMP]", "officekey1");
        ShadowIPMessaging.account("ann@example.com", "secret12");
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("BLESetup", ble).commit();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        WifiInfo phone = ShadowWifiInfo.newInstance();
        shadowOf(phone).setSSID("HomeNet");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(phone);

        MulticamActivity multicam = RemoteCameraTest.openMulticam();
        multicam.findViewById(R.id.multicamactivity_add_cam_button_widget).performClick();
        SetupDeviceActivity scan = AppHost.follow(SetupDeviceActivity.class);
        stop(multicam);
        BluetoothDevice camera = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        shadowOf(camera).setName("Lyve-Cam-54321");
        if (ble) {
            ShadowDeviceGatt.device(camera);
        }
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:77");
        shadowOf(other).setName("Headphones");
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            callback.onLeScan(other, -60, new byte[0]);
            callback.onLeScan(camera, -50, new byte[0]);
        }
        ListView devices = scan.findViewById(R.id.list_view);
        AppHost.waitFor("the camera in the list", () -> devices.getCount() == 1);
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        AppHost.waitFor("the network screen", () -> shadowOf(scan).peekNextStartedActivity() != null);

        SetupNetworkActivity networks = AppHost.follow(SetupNetworkActivity.class);
        ListView rows = networks.findViewById(R.id.list_view);
        AppHost.waitFor("the phone's network among the device's", () -> rows.getCount() == 4);
        assertTrue("the camera joins the registry", LyveCamService.getCamera("00:11:22:33:44:66") != null);
        AppHost.frames(2);
        return rows;
    }

    /**
     * The system stops the screen that another one covers: its window no longer lays out, so a
     * camera row added to its list meanwhile is attached (and connects) only once it is back.
     */
    private static void stop(Activity covered) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(covered);
        ReflectionHelpers.callInstanceMethod(Activity.class, covered, "performStop",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(String.class, "covered"));
    }

    /** Enters the key and goes on to sign in as the app's user; waits for the device's answer. */
    private static SetupAccountActivity next(WiFiSetupActivity key, String password) throws Exception {
        ViewGroup form = (ViewGroup) ((ViewGroup) key.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(2)).setText(password);
        form.getChildAt(3).performClick();
        SetupAccountActivity account = Robolectric.buildActivity(SetupAccountActivity.class,
                shadowOf(key).getNextStartedActivity()).setup().get();
        ViewGroup fields = (ViewGroup) ((ViewGroup) account.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText("ann@example.com");
        ((EditText) fields.getChildAt(1)).setText("secret12");
        Button done = (Button) fields.getChildAt(2);
        done.performClick();
        AppHost.waitFor("the device's answer", done::isEnabled);
        return account;
    }
}
