package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.BrowserParameters;
import com.torbetix.agentlib.Mobject;
import com.torbetix.agentlib.MobjectCursor;
import com.torbetix.agentlib.NotificationManager.NotificationType;
import com.torbetix.lyve.ui.GFragment;
import com.torbetix.lyve.ui.SelectionGridView;
import com.torbetix.lyve.ui.SelectionHolder.Selection;
import com.torbetix.lyve.util.NotifUtil;
import com.torbetix.lyve.util.PowerCopyModel;
import com.torbetix.standin.AgentBackend;
import com.torbetix.standin.MediaStoreStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackupTest {

    private static final String OTHERS = "standin.mesh.others";
    /** A data device for standin.mesh.others, its state (online, offline) left to fill in. */
    private static final String DATA_DEVICE = "Den Media Box,8000000000,2000000000,%s,homedatadevice,android";

    @After
    public void forgetTheOtherDevice() {
        System.clearProperty(OTHERS);
        System.clearProperty("standin.mesh.bytesPerSecond");
    }

    /**
     * Three photos not yet copied while the home data centre is offline: the drawer offers Backup,
     * whose grid shows the three waiting; the data centre online, the agent copies them and the
     * grid marks each one as its upload completes.
     */
    @Test
    public void theBackupGridShowsThePhotosWaitingAndMarksThemAsTheyCopy() throws Exception {
        System.setProperty(OTHERS, "Home,8000000000,2000000000,offline,homedatacenter,android");
        MainActivity main = AppHost.threePhotosCatalogued();

        AppHost.openDrawer(main);
        ListView drawer = main.findViewById(R.id.left_drawer);
        AppHost.waitFor("the backup item on top", () -> drawer.getChildCount() > 0
                && drawer.getChildAt(0).findViewById(R.id.menu_backup_striplist) != null);
        drawer.performItemClick(drawer.getChildAt(0), 0, drawer.getItemIdAtPosition(0));
        AppHost.waitFor("the three photos waiting", () -> AppHost.scene(main) instanceof GFragment
                && ((GridView) main.findViewById(R.id.grid_view)).getCount() == 3);
        SelectionGridView grid = main.findViewById(R.id.grid_view);
        AppHost.waitFor("their thumbnails", () -> AppHost.photosShown(grid) == 3);
        assertEquals(Selection.Unselected, grid.getItemSelection(0, grid.getItemIdAtPosition(0)));

        System.setProperty(OTHERS, "Home,8000000000,2000000000,online,homedatacenter,android");
        AgentBackend.get().notify(NotificationType.AGENT_PRESENCE_CHANGE);
        AppHost.waitFor("each photo marked copied", () -> {
            for (int i = 0; i < 3; i++) {
                if (grid.getItemSelection(i, grid.getItemIdAtPosition(i)) != Selection.Selected) {
                    return false;
                }
            }
            return true;
        });
        for (File photo : MediaStoreStandIn.cameraFolder().listFiles()) {
            File copy = new File(main.getFilesDir(), "standin-mesh/Home/" + photo.getName());
            assertEquals(photo.getName(), photo.length(), copy.length());
        }
        AppHost.waitFor("the copy done", () -> PowerCopyModel.getInstance().isDone());
        AppHost.openDrawer(main);
        assertFalse(backupItemListed(main));
    }

    /**
     * Four photos, their Backup grid open, and a data device that comes online, goes offline with
     * one photo copied and comes back. The grid that the copy notification opens with one copied
     * leaves unmarked just the photos not backed up; once all is copied the drawer offers no Backup.
     */
    @Test
    public void aCopyInterruptedThenFinishedLeavesNothingToBackUp() throws Exception {
        AppHost.threePhotosOnTwoDays();
        AppHost.photo("IMG_4.jpg", Color.YELLOW, "2024:06:02 13:00:00");
        MainActivity main = fourWaitingInBackup();

        System.setProperty(OTHERS, String.format(DATA_DEVICE, "online"));
        AgentBackend.get().notify(NotificationType.AGENT_PRESENCE_CHANGE);
        AppHost.waitFor("one photo copied", () -> notBackedUp().size() == 3);
        System.setProperty(OTHERS, String.format(DATA_DEVICE, "offline"));
        AgentBackend.get().notify(NotificationType.AGENT_PRESENCE_CHANGE);
        AppHost.waitFor("the copy waiting", () -> PowerCopyModel.getInstance().isWaiting());
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        StartupActivity startup = AppHost.show(Robolectric.buildActivity(StartupActivity.class, shadowOf(shadowOf(
                notifications).getNotification(NotifUtil.NOTIF_POWER_COPY).contentIntent).getSavedIntent()).setup().get());
        AppHost.waitFor("the main screen asked for", () -> shadowOf(startup).peekNextStartedActivity() != null);
        MainActivity copyStatus = AppHost.follow(MainActivity.class);
        AppHost.waitFor("the grid", () -> AppHost.scene(copyStatus) instanceof GFragment);
        SelectionGridView grid = copyStatus.findViewById(R.id.grid_view);
        AppHost.waitFor("just the photos not backed up unmarked", () -> unmarked(grid).equals(notBackedUp()));

        System.setProperty(OTHERS, String.format(DATA_DEVICE, "online"));
        AgentBackend.get().notify(NotificationType.AGENT_PRESENCE_CHANGE);
        AppHost.waitFor("all copied and the notification gone", () -> notBackedUp().isEmpty()
                && shadowOf(notifications).getNotification(NotifUtil.NOTIF_POWER_COPY) == null);
        AppHost.openDrawer(copyStatus);
        assertFalse(backupItemListed(copyStatus));
    }

    /**
     * Four photos waiting in Backup, then Photos while a data device copies two and goes offline:
     * Backup opened again from the drawer leaves unmarked just the two not backed up.
     */
    @Test
    public void backupReopenedFromTheDrawerLeavesUnmarkedJustThePhotosWaiting() throws Exception {
        ContentGridTest.fourPhotos();
        MainActivity main = fourWaitingInBackup();
        ListView drawer = main.findViewById(R.id.left_drawer);
        ContentGridTest.photos(main);

        System.setProperty(OTHERS, String.format(DATA_DEVICE, "online"));
        AgentBackend.get().notify(NotificationType.AGENT_PRESENCE_CHANGE);
        AppHost.openDrawer(main);
        AppHost.waitFor("two photos copied", () -> notBackedUp().size() == 2);
        System.setProperty(OTHERS, String.format(DATA_DEVICE, "offline"));
        AgentBackend.get().notify(NotificationType.AGENT_PRESENCE_CHANGE);
        drawer.performItemClick(drawer.getChildAt(0), 0, drawer.getItemIdAtPosition(0));
        AppHost.frames(40); // well before the grid's delayed refresh, 2 s after the copy
        SelectionGridView grid = ((GFragment) AppHost.scene(main)).getGrid();
        assertEquals(notBackedUp(), unmarked(grid));
        AppHost.saveScreen(new File("target/screens/backup-reopened.png"));
    }

    /**
     * The four photos put in the camera folder, catalogued by the app opened from its launcher while
     * the data device (DATA_DEVICE, copying slowly) is offline; Backup, offered on the drawer, shows
     * them waiting.
     */
    private static MainActivity fourWaitingInBackup() throws Exception {
        System.setProperty(OTHERS, String.format(DATA_DEVICE, "offline"));
        System.setProperty("standin.mesh.bytesPerSecond", "300");
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.runServices();
        AppHost.waitFor("the photos in the catalog", () -> notBackedUp().size() == 4);
        AppHost.openDrawer(main);
        ListView drawer = main.findViewById(R.id.left_drawer);
        assertTrue(backupItemListed(main));
        drawer.performItemClick(drawer.getChildAt(0), 0, drawer.getItemIdAtPosition(0));
        AppHost.waitFor("the four photos waiting", () -> AppHost.scene(main) instanceof GFragment
                && AppHost.photosShown(main.findViewById(R.id.grid_view)) == 4);
        return main;
    }

    /** The ids of the grid's items not marked copied. */
    private static Set<Long> unmarked(SelectionGridView grid) {
        Set<Long> unmarked = new HashSet<>();
        for (int i = 0; i < grid.getCount(); i++) {
            if (grid.getItemSelection(i, grid.getItemIdAtPosition(i)) != Selection.Selected) {
                unmarked.add(grid.getItemIdAtPosition(i));
            }
        }
        return unmarked;
    }

    /** Whether the drawer's list holds the Backup item (the row of the backup strip). */
    private static boolean backupItemListed(MainActivity main) {
        ListView drawer = main.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.menu_backup_striplist) != null) {
                return true;
            }
        }
        return false;
    }

    /** The catalog ids of the photos not backed up, as the agent answers a fresh query. */
    private static Set<Long> notBackedUp() {
        BrowserParameters parameters = BrowserParameters.Default();
        parameters.setFilters(EnumSet.of(Mobject.FilterFlags.NOT_REPLICATED));
        MobjectCursor cursor = AgentLib.getInstance().getContentBrowser().getMobjects(parameters);
        Set<Long> ids = new HashSet<>();
        for (int i = 0; i < cursor.getCount(); i++) {
            ids.add(cursor.getEntity(i).getId());
        }
        cursor.close();
        return ids;
    }
}
