package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.torbetix.agentlib.NotificationManager.NotificationType;
import com.torbetix.lyve.copystatus.StickyProgressBar;
import com.torbetix.lyve.copystatus.StickyProgressLockout;
import com.torbetix.lyve.ui.GFragment;
import com.torbetix.lyve.util.NotifUtil;
import com.torbetix.lyve.util.PowerCopyModel;
import com.torbetix.standin.AgentBackend;
import com.torbetix.standin.MediaStoreStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collection;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CopyStatusTest {

    private static final String OTHERS = "standin.mesh.others";

    @After
    public void forgetTheOtherDevice() {
        System.clearProperty(OTHERS);
        System.clearProperty("standin.mesh.bytesPerSecond");
    }

    /**
     * A phone holding three photos, and a home data centre of its mesh coming online: the agent
     * copies the photos to it; the drawer's backup strip shows the photo in copy, the notification
     * and the sticky bar follow the copy, and when it is done they go, the backup item leaves the
     * drawer and the toaster tells it is finished.
     */
    @Test
    public void copyingThreePhotosShowsItsProgressThenFinishes() throws Exception {
        MainActivity main = AppHost.threePhotosCatalogued();
        long bytes = AppHost.cameraBytes();
        System.setProperty("standin.mesh.bytesPerSecond", String.valueOf(bytes / 9)); // three seconds a photo
        RecyclerView strip = offlineDataCentresStrip(main);
        assertEquals(0, strip.getAdapter().getItemCount()); // the data centre is offline: nothing copies

        System.setProperty(OTHERS, "Home,8000000000,2000000000,online,homedatacenter,android");
        AgentBackend.get().notify(NotificationType.AGENT_PRESENCE_CHANGE);
        AppHost.waitFor("the photo in copy on the strip", () -> strip.getAdapter().getItemCount() >= 1);
        StickyProgressBar bar = main.findViewById(R.id.stickyprogress);
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
        AppHost.waitFor("a photo copied", () -> bar.getVisibility() == View.VISIBLE && bar.getProgress() > 0);
        assertTrue(bar.getProgress() < 100);
        AppHost.waitFor("the notification past the first photo", () -> {
            Notification shown = notifications.getNotification(NotifUtil.NOTIF_POWER_COPY);
            return shown != null && shown.extras.getInt(Notification.EXTRA_PROGRESS) > 0;
        });
        Notification shown = notifications.getNotification(NotifUtil.NOTIF_POWER_COPY);
        assertTrue(shown.extras.getInt(Notification.EXTRA_PROGRESS) < 100);
        assertEquals(100, shown.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertTrue("ongoing while the copy runs", (shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString().matches("(?s).*(2 photos|1 photo) left.*"));

        AppHost.waitFor("the copy done", () -> bar.getVisibility() == View.GONE);
        ViewAnimator toaster = main.findViewById(R.id.toaster_content);
        AppHost.waitFor("the finished toast", () -> toaster.isShown() && main.getString(R.string.transfer_caption_finished)
                .equals(((TextView) toaster.getCurrentView().findViewById(R.id.toaster_item_title)).getText().toString()));
        AppHost.waitFor("the notification gone", () -> notifications.getNotification(NotifUtil.NOTIF_POWER_COPY) == null);
        AppHost.waitFor("the backup strip gone", () -> backupStrip(main) == null);
        for (File photo : MediaStoreStandIn.cameraFolder().listFiles()) {
            File copy = new File(main.getFilesDir(), "standin-mesh/Home/" + photo.getName());
            assertEquals(photo.getName(), photo.length(), copy.length());
        }
    }

    /** A lockout held (an event's album turned sideways) as the main screen opens keeps the sticky bar hidden until it ends. */
    @Test
    public void aLockoutHeldAsTheMainScreenOpensKeepsTheStickyBarHidden() throws Exception {
        Object album = new Object();
        StickyProgressLockout.getInstance().requestLockout(album);
        try {
            MainActivity main = AppHost.joinAndOpenMain();
            StickyProgressBar bar = main.findViewById(R.id.stickyprogress);
            bar.setVisibile(true);
            assertEquals(View.GONE, bar.getVisibility());
            StickyProgressLockout.getInstance().releaseLockout(album);
            assertEquals(View.VISIBLE, bar.getVisibility());
        } finally {
            StickyProgressLockout.getInstance().releaseLockout(album);
        }
    }

    /** A finger swiping the drawer's backup strip sideways stays in the drawer; a tap on the strip opens the backup. */
    @Test
    public void aSwipeOnTheBackupStripStaysAndATapOpensTheBackup() throws Exception {
        MainActivity main = AppHost.threePhotosCatalogued();
        RecyclerView strip = offlineDataCentresStrip(main);
        Object scene = AppHost.scene(main);
        float x = strip.getWidth() * 0.8f;
        float y = strip.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            strip.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - i * strip.getWidth() / 10f, y, 0));
        }
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - strip.getWidth() / 2f, y, 0));
        AppHost.frames(20);
        assertSame("the swipe left the screen", scene, AppHost.scene(main));
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));

        t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.waitFor("the backup grid", () -> AppHost.scene(main) instanceof GFragment);
    }

    /**
     * A tablet offline with photos not backed up, while the mesh has a data centre: the hamburger
     * wears a badge and the drawer asks for action on the tablet; the tablet back online, the badge goes.
     */
    @Test
    public void anOfflineDeviceWithPhotosNotBackedUpBadgesTheHamburger() throws Exception {
        System.setProperty(OTHERS, "Home,8000000000,2000000000,online,homedatacenter,android;"
                + "Tablet,1000000000,0,offline,tablet,android,5");
        MainActivity main = AppHost.joinAndOpenMain();
        View hamburger = navigationButton(main);
        AgentBackend.get().notify(NotificationType.AGENT_PRESENCE_CHANGE);
        AppHost.waitFor("the badge", () -> AppHost.patchOf(hamburger, Color.RED) > 0);

        AppHost.openDrawer(main);
        String asked = String.format(main.getString(R.string.action_needed_title), "Tablet");
        AppHost.waitFor("action needed on the tablet", () -> asked.equals(actionNeeded(main)));
        AppHost.waitFor("the badge hidden while the drawer is open", () -> AppHost.patchOf(hamburger, Color.RED) == 0);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).closeDrawers();
        AppHost.waitFor("the badge back", () -> AppHost.patchOf(hamburger, Color.RED) > 0);

        System.setProperty(OTHERS, "Home,8000000000,2000000000,online,homedatacenter,android;"
                + "Tablet,1000000000,0,online,tablet,android,5");
        AgentBackend.get().notify(NotificationType.AGENT_PRESENCE_CHANGE);
        AppHost.waitFor("the badge gone", () -> AppHost.patchOf(hamburger, Color.RED) == 0);
    }

    /** The main screen made anew (e.g. on rotation): the hamburger it showed before stops listening for the count. */
    @Test
    public void theMainScreenMadeAnewLeavesItsOldHamburgerUnheard() throws Exception {
        MainActivity main = AppHost.joinAndOpenMain();
        Drawable old = ((ImageButton) navigationButton(main)).getDrawable();
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(main), "controller");
        controller.pause().stop().destroy();
        MainActivity again = AppHost.show(Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get());
        Collection<?> listening = ReflectionHelpers.getField(PowerCopyModel.getInstance(), "mUnfinishedListeners");
        assertTrue(listening.contains(((ImageButton) navigationButton(again)).getDrawable()));
        assertFalse(listening.contains(old));
        AppHost.saveScreen(new File("target/screens/main-made-anew.png"));
    }

    /**
     * On Wi-Fi, the data centre going offline in the middle of a copy: the copy waits, the sticky bar
     * goes, and once things have settled (half a minute) the toaster tells that the data centre is offline.
     */
    @Test
    public void theDataCentreGoingOfflineMidCopyIsToldInTheToaster() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = AppHost.threePhotosCatalogued();
        System.setProperty("standin.mesh.bytesPerSecond", "300");
        System.setProperty(OTHERS, "Home,8000000000,2000000000,online,homedatacenter,android");
        AgentBackend.get().notify(NotificationType.AGENT_CHANGED_IN_MESH);
        StickyProgressBar bar = main.findViewById(R.id.stickyprogress);
        AppHost.waitFor("a photo copied", () -> bar.getVisibility() == View.VISIBLE);

        System.setProperty(OTHERS, "Home,8000000000,2000000000,offline,homedatacenter,android");
        AgentBackend.get().notify(NotificationType.AGENT_PRESENCE_CHANGE);
        AppHost.waitFor("the copy waiting", () -> bar.getVisibility() == View.GONE);
        Thread.sleep(30000); // the toaster lets the mesh settle for half a minute
        ViewAnimator toaster = main.findViewById(R.id.toaster_content);
        String offline = main.getString(R.string.replication_agent_android_home_data_center_offline);
        AppHost.waitFor("the offline toast", () -> toaster.isShown()
                && offline.equals(((TextView) toaster.getCurrentView().findViewById(R.id.toaster_item_title)).getText().toString()));
    }

    private static View navigationButton(MainActivity main) {
        ViewGroup toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    /** The title of the drawer's action needed item, if it lists one. */
    private static String actionNeeded(MainActivity main) {
        ListView drawer = main.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView title = drawer.getChildAt(i).findViewById(R.id.action_needed_title);
            if (title != null) {
                return title.getText().toString();
            }
        }
        return null;
    }

    /** The backup strip, when the drawer lists it. */
    /** A data centre joins the mesh offline; the drawer opens on the backup strip it brings. */
    private static RecyclerView offlineDataCentresStrip(MainActivity main) throws Exception {
        System.setProperty(OTHERS, "Home,8000000000,2000000000,offline,homedatacenter,android");
        AgentBackend.get().notify(NotificationType.AGENT_CHANGED_IN_MESH);
        AgentBackend.get().drain();
        AppHost.openDrawer(main);
        AppHost.waitFor("the backup strip", () -> backupStrip(main) != null);
        return backupStrip(main);
    }

    private static RecyclerView backupStrip(MainActivity main) {
        ListView drawer = main.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            View strip = drawer.getChildAt(i).findViewById(R.id.menu_backup_striplist);
            if (strip != null && strip.isShown()) {
                return (RecyclerView) strip;
            }
        }
        return null;
    }
}
