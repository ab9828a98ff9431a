package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.torbetix.agentlib.NotificationManager.NotificationType;
import com.torbetix.lyve.ui.GFragment;
import com.torbetix.lyve.ui.SelectionGridView;
import com.torbetix.lyve.ui.SelectionHolder.Selection;
import com.torbetix.standin.AgentBackend;
import com.torbetix.standin.MediaStoreStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackupTest {

    private static final String OTHERS = "standin.mesh.others";

    @After
    public void forgetTheOtherDevice() {
        System.clearProperty(OTHERS);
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
        AppHost.openDrawer(main);
        AppHost.waitFor("no backup item once all is copied", () -> drawer.getChildCount() > 0
                && drawer.getChildAt(0).findViewById(R.id.menu_backup_striplist) == null);
    }
}
