/*
 * Tests casting photos to a TV device: the cast button's room in the toolbar, connecting through
 * the route chooser, casting grid taps, the content server's HTTP answers, and the notification's
 * and dialog's controls. connectedToTheTv gives the device a Wi-Fi address, opens the main screen
 * and picks the only route. Grid taps queue service starts that this class's own runServices
 * delivers, keeping one controller per service class, so the notification service can be inspected
 * across later starts. items flattens every message the TV received, each a JSON array, so
 * itemsOnTheTv counts every item sent in the test. The @After method stops the content server
 * singleton so it does not outlive a test.
 */
package com.torbetix.lyve;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.app.MediaRouteButton;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.cast.CastReceiverDevice;
import com.google.android.gms.cast.MediaStatus;
import com.torbetix.lyve.cast.LyveCastManager;
import com.torbetix.lyve.server.ContentServer;
import com.torbetix.lyve.service.LyveCastNotificationService;
import com.torbetix.lyve.ui.widgets.dialog.LyveMediaRouteControllerDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CastTest {

    /** Services as the system runs them: one instance of each, started again for each intent. */
    private final Map<String, ServiceController<? extends Service>> mServices = new HashMap<>();

    @After
    public void endProcess() {
        ContentServer.getInstance().stop();
    }

    @SuppressWarnings("unchecked")
    private void runServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ResolveInfo found = app.getPackageManager().resolveService(intent, 0);
            if (found == null) {
                continue;
            }
            ServiceController<? extends Service> running = mServices.get(found.serviceInfo.name);
            if (running == null) {
                // The class name comes from the package manager's answer, so the unchecked cast
                // holds for any resolved service.
                running = Robolectric.buildService((Class<? extends Service>) Class.forName(found.serviceInfo.name), intent).create();
                mServices.put(found.serviceInfo.name, running);
            }
            running.withIntent(intent).startCommand(0, mServices.size());
        }
    }

    /**
     * Depth-first, returning the first shown view of the type in child order. Hidden matches are
     * skipped but still walked into, and since isShown also checks ancestors, nothing under a
     * hidden view is returned.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Each message holds a JSON array of items. They are appended in message order, so later shows
     * add to earlier ones.
     */
    private static List<JSONObject> items(CastReceiverDevice tv) throws Exception {
        List<JSONObject> items = new ArrayList<>();
        for (String message : tv.getMessages()) {
            JSONArray array = new JSONArray(message);
            for (int i = 0; i < array.length(); i++) {
                items.add(array.getJSONObject(i));
            }
        }
        return items;
    }

    /**
     * The status is asserted before any body is read, with the URL as the message. Below 400 the
     * body comes from the input stream, otherwise from the error stream, which can be null; the
     * loop then reads nothing and the body stays empty.
     */
    private static byte[] fetch(String url, String range, int status) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        assertEquals(url, status, connection.getResponseCode());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return body.toByteArray();
    }

    /**
     * Inflates the latest foreground notification's RemoteViews into a fresh parent, so its
     * buttons can be clicked. Each call inflates anew from whatever notification is current.
     */
    private static View notificationView(Service service) {
        Notification shown = shadowOf(service).getLastForegroundNotification();
        return shown.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
    }

    /** With a TV on, the cast button takes one action's room: the toolbar still shows its title and the camera action. */
    @Test
    public void theCastButtonLeavesTheTitleAndTheCameraActionTheirRoom() throws Exception {
        CastReceiverDevice.switchOn("Living Room TV");
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.waitFor("the cast button", () -> find(main.getWindow().getDecorView(), MediaRouteButton.class) != null);
        // Lets the toolbar lay out with the cast button before widths are measured.
        AppHost.frames(30);
        ViewGroup toolbar = main.findViewById(R.id.toolbar);
        View title = null;
        // Keeps the last shown TextView child as the title.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView && toolbar.getChildAt(i).isShown()) {
                title = toolbar.getChildAt(i);
            }
        }
        assertTrue("the title is not shown", title != null && title.getWidth() > 0);
        assertTrue("the camera action is not shown", main.findViewById(R.id.action_camera).getWidth() > 0);
    }

    /**
     * Connects to the TV from the cast button and casts three photos tapped in the grid: the TV
     * gets the slide show and the three items, whose URLs fetch the files from the content server
     * (one with a byte range); other paths are refused. The notification pauses and stops the
     * show; a tap then starts a new one, and the notification disconnects.
     */
    @Test
    public void threePhotosCastToTheTvAndTheNotificationPausesAndStops() throws Exception {
        ContentGridTest.fourPhotos();
        CastReceiverDevice tv = CastReceiverDevice.switchOn("Living Room TV");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");

        MainActivity main = connectedToTheTv();
        LyveCastManager cast = LyveCastManager.getInstance();
        assertTrue(cast.isConnected());
        assertEquals("Living Room TV", cast.getDeviceName());
        // Connecting alone starts the content server, before anything is cast.
        assertTrue(ContentServer.getInstance().isAlive());

        GridView grid = ContentGridTest.photos(main);
        for (int i = 0; i < 3; i++) {
            grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
        }
        // Delivers the service starts the three taps queued, which is what sends the show to the
        // TV.
        runServices();
        itemsOnTheTv(tv, 3);
        assertEquals(101, tv.getMedia().getMetadata().getMediaType());
        assertEquals(MediaStatus.PLAYER_STATE_PLAYING, tv.getPlayerState());
        View mini = main.findViewById(R.id.lyveCustomMiniController);
        AppHost.waitFor("the mini controller", mini::isShown);
        // While connected, the cast button opens the controller dialog, not the chooser.
        find(main.getWindow().getDecorView(), MediaRouteButton.class).performClick();
        AppHost.frames(2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LyveMediaRouteControllerDialog);
        ShadowDialog.getLatestDialog().dismiss();

        List<JSONObject> items = items(tv);
        for (JSONObject item : items) {
            // Each item's "s2" field is a URL whose path parameter is the file's path. The 5
            // skipped characters are "path=" itself.
            String url = item.getString("s2");
            assertTrue(url, url.startsWith("http://127.0.0.1:8088/content?path="));
            byte[] file = Files.readAllBytes(Paths.get(url.substring(url.indexOf("path=") + 5)));
            assertArrayEquals(file, fetch(url, null, 200));
        }
        String first = items.get(0).getString("s2");
        byte[] file = Files.readAllBytes(Paths.get(first.substring(first.indexOf("path=") + 5)));
        // Byte ranges are inclusive, so 100-199 is 100 bytes, matching copyOfRange(file, 100,
        // 200).
        byte[] range = fetch(first, "bytes=100-199", 206);
        assertArrayEquals(java.util.Arrays.copyOfRange(file, 100, 200), range);
        // A suffix range asks for the last 50 bytes.
        assertArrayEquals(java.util.Arrays.copyOfRange(file, file.length - 50, file.length), fetch(first, "bytes=-50", 206));
        // An open range runs from byte 100 to the end.
        assertArrayEquals(java.util.Arrays.copyOfRange(file, 100, file.length), fetch(first, "bytes=100-", 206));
        // A range starting at the file length lies past the last byte, so the server answers 416.
        fetch(first, "bytes=" + file.length + "-", 416);
        HttpURLConnection whole = (HttpURLConnection) new URL(first).openConnection();
        assertEquals("image/jpeg", whole.getContentType());
        // Sending back the ETag of the same file as If-None-Match gets 304 with no body.
        HttpURLConnection again = (HttpURLConnection) new URL(first).openConnection();
        again.setRequestProperty("If-None-Match", whole.getHeaderField("ETag"));
        assertEquals(304, again.getResponseCode());
        // A path that climbs out of the files folder through ".." is answered 404.
        fetch("http://127.0.0.1:8088/content?path=" + app.getFilesDir() + "/../shared_prefs", null, 404);

        // The controller kept by runServices holds the one notification service instance.
        Service notification = (Service) mServices.get(LyveCastNotificationService.class.getName()).get();
        AppHost.waitFor("the cast notification", () -> shadowOf(notification).getLastForegroundNotification() != null);
        notificationView(notification).findViewById(R.id.play_pause_button).performClick();
        AppHost.waitFor("the show paused", () -> tv.getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED);

        notificationView(notification).findViewById(R.id.stop_button).performClick();
        AppHost.waitFor("the show stopped", () -> tv.getPlayerState() == MediaStatus.PLAYER_STATE_IDLE);
        assertNull(tv.getMedia());
        // Stopping the show removes the notification and the mini controller, yet the line after
        // expects the connection to remain.
        AppHost.waitFor("the notification and mini controller gone", () ->
                shadowOf(notification).getLastForegroundNotification() == null && !mini.isShown());
        assertTrue(cast.isConnected());

        // a tap after the stop starts a new show with that photo alone
        grid.performItemClick(grid.getChildAt(3), 3, grid.getItemIdAtPosition(3));
        runServices();
        AppHost.waitFor("the new show playing", () -> tv.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING
                && shadowOf(notification).getLastForegroundNotification() != null);
        // Four items: items counts every message received, so the three earlier ones plus this
        // photo.
        assertEquals(4, items(tv).size());

        notificationView(notification).findViewById(R.id.disconnect_button).performClick();
        AppHost.waitFor("disconnected", () -> !cast.isConnected());
        // Disconnecting ends the TV's session as well as the app's.
        assertNull(tv.getSessionId());
        // The notification service stops itself on disconnect, and the content server stops with
        // it.
        assertTrue(shadowOf(notification).isStoppedBySelf());
        AppHost.waitFor("the mini controller gone", () -> !mini.isShown());
        AppHost.waitFor("the content server stopped", () -> !ContentServer.getInstance().isAlive());
    }

    /** The cast dialog opened before a show shows its stop button once the show's photo is on the TV. */
    @Test
    public void theCastDialogOpenedBeforeAShowGetsItsStopButton() throws Exception {
        ContentGridTest.fourPhotos();
        CastReceiverDevice tv = CastReceiverDevice.switchOn("Living Room TV");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        MainActivity main = connectedToTheTv();
        AppHost.waitFor("connected", () -> LyveCastManager.getInstance().isConnected());
        find(main.getWindow().getDecorView(), MediaRouteButton.class).performClick();
        AppHost.frames(2);
        View stop = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_castcontrol_stop);
        // Nothing is playing yet, so the stop button is hidden.
        assertFalse(stop.isShown()); // nothing on the TV yet

        GridView grid = ContentGridTest.photos(main);
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        runServices();
        itemsOnTheTv(tv, 1);
        // The button appears only once the show's photo has reached the TV, on the already open
        // dialog.
        AppHost.waitFor("the stop button", stop::isShown);
    }

    /** A photo whose name holds a space casts: the TV's URL for it fetches the file. */
    @Test
    public void aPhotoWithASpaceInItsNameCasts() throws Exception {
        // The photo is named with a space, and fetch uses the TV's URL as given.
        File photo = AppHost.photo("IMG 1.jpg", Color.RED, "2024:05:01 11:00:00");
        CastReceiverDevice tv = CastReceiverDevice.switchOn("Living Room TV");
        MainActivity main = connectedToTheTv();
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_photos);
        AppHost.waitFor("the photo", () -> main.findViewById(R.id.grid_view) != null
                && ((GridView) main.findViewById(R.id.grid_view)).getCount() == 1);
        GridView grid = main.findViewById(R.id.grid_view);
        AppHost.waitFor("its thumbnail", () -> AppHost.photosShown(grid) == 1);
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        runServices();
        assertArrayEquals(Files.readAllBytes(photo.toPath()), fetch(itemsOnTheTv(tv, 1).get(0).getString("s2"), null, 200));
    }

    /** The Wi-Fi on this machine, the main screen open, and the TV picked in the cast button's chooser, its only route. */
    private static MainActivity connectedToTheTv() throws Exception {
        // Gives the device the loopback address as its Wi-Fi address; the URLs sent to the TV name
        // that address.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        AppHost.waitFor("the cast button", () -> find(main.getWindow().getDecorView(), MediaRouteButton.class) != null);
        find(main.getWindow().getDecorView(), MediaRouteButton.class).performClick();
        AppHost.frames(2);
        ListView routes = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        // The TV switched on earlier must be the only route listed.
        assertEquals(1, routes.getCount());
        routes.performItemClick(routes.getChildAt(0), 0, 0);
        return main;
    }

    /** Waits for the TV's queue to hold that many items, and gives them. */
    private static List<JSONObject> itemsOnTheTv(CastReceiverDevice tv, int count) throws Exception {
        AppHost.waitFor(count + " items on the TV", () -> {
            try {
                return items(tv).size() == count;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Reads the messages again once the count has been reached.
        return items(tv);
    }
}
