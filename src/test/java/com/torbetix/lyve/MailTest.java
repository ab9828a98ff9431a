/*
 * Runs the mail check end to end. A local MailCheckServer holds mail from two senders, and the app
 * is launched with Lyve Mail on and the account's address already known. The alarm the app
 * schedules is then fired by hand to start MailService. The server's API address reaches the app
 * through a system property, which stopServer clears after each test before stopping the server.
 * Saved attachments are found as .jpg files in external storage, and a second check must leave the
 * count unchanged.
 */
package com.torbetix.lyve;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.torbetix.lyve.service.MailService;
import com.torbetix.standin.AgentBackend;
import com.torbetix.standin.MailCheckServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MailTest {

    private MailCheckServer mServer;

    @After
    public void stopServer() {
        // Cleared after each test because system properties outlive the app instance and would
        // point a later test at a stopped server.
        System.clearProperty("lyve.mailcheck.api");
        if (mServer != null) {
            mServer.stop();
        }
    }

    private static List<File> saved() {
        List<File> jpegs = new ArrayList<>();
        // listFiles returns null when the directory is absent or unreadable, so that case counts
        // as nothing saved rather than throwing.
        File[] files = Environment.getExternalStorageDirectory().listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().endsWith(".jpg")) {
                jpegs.add(file);
            }
        }
        // Name order gives a stable index; the asserts rely on it to match the first file with
        // beach and the second with dinner.
        jpegs.sort((a, b) -> a.getName().compareTo(b.getName()));
        return jpegs;
    }

    /** Fires the mail check alarm, as the system does, and lets the service's check run. */
    private void check(int checks) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Uses the alarm the app itself scheduled, not a new intent, so the assert below fails if
        // the schedule targets any component other than MailService.
        PendingIntent operation = alarms.peekNextScheduledAlarm().operation;
        Intent intent = shadowOf(operation).getSavedIntent();
        assertEquals(MailService.class.getName(), intent.getComponent().getClassName());
        // The checks argument doubles as the start id that startCommand passes to the service.
        Robolectric.buildService(MailService.class, intent).create().startCommand(0, checks);
        // Waits until the server has counted this many check requests, so the service's call has
        // actually reached the server, not merely started.
        AppHost.waitFor("check " + checks, () -> mServer.checks() == checks);
        // Gives the app ten more frames after the server is reached, so results of the check are
        // not read too early.
        AppHost.frames(10);
    }

    /**
     * With Lyve Mail on, the agent's start schedules the check: the mail sent from the user's
     * address brings two attachments, and both are saved; the next check saves nothing again, and
     * mail from other addresses is not fetched.
     */
    @Test
    public void theTwoAttachmentsOfTheUsersMailAreSavedOnce() throws Exception {
        mServer = new MailCheckServer();
        // Set before launch so the service finds the server's address from its first check.
        System.setProperty("lyve.mailcheck.api", mServer.api());
        byte[] beach = {(byte) 0xff, (byte) 0xd8, 1, 2, 3};
        byte[] dinner = {(byte) 0xff, (byte) 0xd8, 4, 5, 6, 7};
        mServer.deliver("ann@example.com", 1700000000000L, beach, dinner);
        // A single one-byte attachment from another address; it must not be fetched, so the saved
        // count stays at two.
        mServer.deliver("bob@example.com", 1700000001000L, new byte[] {9});
        // commit writes the setting synchronously, so it is in place before the launch reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("EnableLyveMail", true).commit();

        // a device set up before: its agent knows the user's address when it starts
        AgentBackend.get().putAccount("email", "ann@example.com");
        AppHost.launch();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        // Scheduling happens after launch, and check() would fail on a null alarm without this
        // wait.
        AppHost.waitFor("the mail check scheduled", () -> alarms.peekNextScheduledAlarm() != null);
        check(1);
        // Files can appear after the server count matches, so the test waits for them instead of
        // reading at once.
        AppHost.waitFor("two attachments saved", () -> saved().size() == 2);
        List<File> saved = saved();
        assertArrayEquals(beach, Files.readAllBytes(saved.get(0).toPath()));
        assertArrayEquals(dinner, Files.readAllBytes(saved.get(1).toPath()));

        check(2);
        // The answered count must stay at the 1 it reached on the first check, even though the
        // server has now seen two checks.
        assertEquals("the second check asked for mail already fetched", 1, mServer.answered());
        assertEquals(2, saved().size());
    }
}
