/*
 * Tests the launcher's start sequence: a first run that starts the agent and then offers Join and
 * Create, a device already set up going straight to the main screen, a catalog database upgrade
 * shown with its progress dial, and an upgrade that fails for lack of space. oldCatalogDatabase
 * must run before AppHost.launch, so the app finds an older database at the path that FileUtils
 * gives. The assertions check which views are shown, whether the agent was initialized and which
 * service or dialog followed.
 */
package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.SetupState;
import com.torbetix.lyve.service.CatalogService;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.lyve.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartupTest {

    /** A catalog database as an older agent left it: schema 1, of the given size. */
    private static void oldCatalogDatabase(long size) throws IOException {
        File db = new File(FileUtils.getCatalogDbPath(RuntimeEnvironment.getApplication()));
        try (FileWriter out = new FileWriter(db)) {
            out.write("1\n");
        }
        try (RandomAccessFile file = new RandomAccessFile(db, "rw")) {
            // The length never shrinks below what was just written; for example, size 0 keeps the
            // two bytes of the first line.
            file.setLength(Math.max(size, file.length()));
        }
    }

    /** The agent starts through AgentLibUtils; once it reports OK, Join and Create show and the scan is asked for. */
    @Test
    public void firstStartStartsTheAgentThenOffersJoinAndCreate() throws Exception {
        StartupActivity startup = AppHost.launch();
        View buttons = startup.findViewById(R.id.startupButtons);
        // Right after launch, the initializing text shows and the buttons stay hidden until the
        // agent is ready.
        assertTrue(startup.findViewById(R.id.textInitLyve).isShown());
        assertFalse(buttons.isShown());

        AppHost.waitFor("Join and Create", buttons::isShown);
        assertTrue(AgentLibUtils.isAgentLibInitialized());
        assertEquals(SetupState.NOT_SETUP, AgentLib.getInstance().getSetupState());
        assertFalse(startup.findViewById(R.id.textInitLyve).isShown());
        // The first service started on the application must be the catalog service, asked to
        // populate everything.
        Intent ingest = shadowOf(startup.getApplication()).getNextStartedService();
        assertEquals(CatalogService.class.getName(), ingest.getComponent().getClassName());
        assertEquals(CatalogService.ACTION_POPULATE_ALL, ingest.getIntExtra(CatalogService.PARAM_ACTION, -1));
    }

    /** Started again once set up, the launcher hands over to the main screen without a choice. */
    @Test
    public void aDeviceAlreadySetUpGoesStraightToTheMainScreen() throws Exception {
        // A device is first set up through the whole join flow, and the main screen is finished so
        // that the next launch starts from the launcher.
        AppHost.joinAndOpenMain().finish();

        StartupActivity startup = AppHost.launch();
        AppHost.waitFor("the startup screen to hand over", startup::isFinishing);
        AppHost.follow(MainActivity.class);
        assertFalse(startup.findViewById(R.id.startupButtons).isShown());
    }

    /** An agent upgrading its database shows the upgrade screen, whose dial fills as it goes. */
    @Test
    public void anUpgradeShowsItsProgressThenTheChoice() throws Exception {
        // Size 0 leaves the database tiny, so the upgrade has room for its copy.
        oldCatalogDatabase(0);
        StartupActivity startup = AppHost.launch();
        View upgrade = startup.findViewById(R.id.upgradingView);
        View dial = startup.findViewById(R.id.progress_dial);
        // Progress is judged by the dial showing the arc colour, through AppHost.patchOf.
        int arc = startup.getResources().getColor(R.color.lyve_turquiose);

        AppHost.waitFor("the upgrade screen", upgrade::isShown);
        AppHost.waitFor("progress on the dial", () -> AppHost.patchOf(dial, arc) > 0);
        AppHost.waitFor("Join and Create", startup.findViewById(R.id.startupButtons)::isShown);
        assertFalse(upgrade.isShown());
        assertTrue(AgentLibUtils.isAgentLibInitialized());
    }

    /** An upgrade without room for its copy ends in the space message, with Close as the only way on. */
    @Test
    public void anUpgradeWithoutRoomShowsTheFailure() throws Exception {
        File data = RuntimeEnvironment.getApplication().getDatabasePath("x").getParentFile();
        // The database is made one GiB (1L << 30, which is 1,073,741,824 bytes) larger than the
        // usable space of the databases folder, so a copy of it cannot fit.
        oldCatalogDatabase(data.getUsableSpace() + (1L << 30));
        StartupActivity startup = AppHost.launch();

        AppHost.waitFor("the failure dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(startup.getString(R.string.message_upgrade_space_constraint),
                shadowOf(dialog).getMessage().toString());
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
        // Only the positive button, Close, is shown; there is no negative choice.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        // After the failure, the agent was never initialized and Join and Create never appear.
        assertFalse(AgentLibUtils.isAgentLibInitialized());
        assertFalse(startup.findViewById(R.id.startupButtons).isShown());
    }
}
