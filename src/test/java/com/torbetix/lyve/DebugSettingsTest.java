/*
 * Drives the debug settings screen through a hosted main activity. Each test adds a device account
 * before the main screen opens, picks Debug from the drawer and taps preferences, then checks the
 * agent's configuration, a launched info screen or the in-app toaster. Toast timeouts and slide
 * animations are driven by idling the main looper instead of waiting in real time. aTestToastShown
 * sets up the screen with a first toast showing, while find and shown read the preference list and
 * the toaster's current page.
 */
package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.ConfigurationManager.ConfigName;
import com.torbetix.lyve.settings.AgentDebugInfoActivity;
import com.torbetix.lyve.settings.DebugSettingsFragment;
import com.torbetix.lyve.settings.ToastTestHighPriorityPreference;
import com.torbetix.lyve.settings.ToastTestPreference;
import com.torbetix.lyve.ui.ToasterLayout;
import com.torbetix.standin.AgentBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DebugSettingsTest {

    /**
     * A device with a developer's account is a debug build: the drawer offers Debug, whose settings
     * show the agent's version, switch its auto sync, open its debug info and post a test toast.
     */
    @Test
    public void aDevelopersDeviceHasDebugSettings() throws Exception {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("dev@company-one.example", "com.example"));
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.openDrawer(main);
        assertTrue(AppHost.drawerItems(main).contains(main.getString(R.string.menu_item_debug)));
        AppHost.pick(main, R.string.menu_item_debug);
        AppHost.waitFor("Debug", () -> AppHost.scene(main) instanceof DebugSettingsFragment);
        PreferenceFragment debug = (PreferenceFragment) AppHost.scene(main);
        // The summary must equal the library's full version string exactly, not just contain it.
        assertEquals(AgentLib.getVersionFull(), debug.findPreference("LibVersion").getSummary().toString());

        CheckBoxPreference autoSync = (CheckBoxPreference) debug.findPreference("AutoSync");
        // Reading the starting state first keeps the test independent of the default: if
        // unchecked, the first tap must make SHOULD_AUTO_SYNC 1 and the second tap 0 again.
        boolean was = autoSync.isChecked();
        SettingsTest.tap(debug, autoSync);
        assertEquals(was ? 0 : 1, AgentLib.getInstance().getConfigurationManager().getConfigValueAsInt(ConfigName.SHOULD_AUTO_SYNC));
        SettingsTest.tap(debug, autoSync);
        assertEquals(was ? 1 : 0, AgentLib.getInstance().getConfigurationManager().getConfigValueAsInt(ConfigName.SHOULD_AUTO_SYNC));

        // This preference starts an activity; follow builds it from that intent, and its text view
        // must show exactly the backend's debug info.
        SettingsTest.tap(debug, debug.findPreference("AgentInsight"));
        AgentDebugInfoActivity info = AppHost.follow(AgentDebugInfoActivity.class);
        assertEquals(AgentBackend.get().debugInfo(),
                ((TextView) info.findViewById(R.id.text_view_debug_info)).getText().toString());
    }

    /**
     * A test toast shows in the in-app toaster under the toolbar, then goes when its time is up; a
     * high priority toast stays in front of a later, plain one.
     */
    @Test
    public void aTestToastShowsThenGoes() throws Exception {
        PreferenceFragment debug = aTestToastShown();
        View toaster = debug.getActivity().findViewById(R.id.toaster_content);
        Preference toastTest = find(debug, ToastTestPreference.class);
        // Ten seconds of looper time runs past the toast's display time, so the toaster should
        // hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the toast's time
        AppHost.waitFor("the toast gone", () -> !toaster.isShown());

        SettingsTest.tap(debug, find(debug, ToastTestHighPriorityPreference.class));
        // The high priority toast is shown first, so the plain toast tapped next must queue behind
        // it; ten frames later the title is still "Hi Prio A".
        AppHost.waitFor("the high priority toast", () -> toaster.isShown() && shown(toaster).equals("Hi Prio A"));
        SettingsTest.tap(debug, toastTest);
        AppHost.frames(10);
        assertEquals("Hi Prio A", shown(toaster));
    }

    /** A test toast that comes while the last one slides away at its end slides back in and stays. */
    @Test
    public void aToastComingAsTheLastSlidesAwayStays() throws Exception {
        PreferenceFragment debug = aTestToastShown();
        View toaster = debug.getActivity().findViewById(R.id.toaster_content);
        Preference toastTest = find(debug, ToastTestPreference.class);
        String first = shown(toaster);
        ToasterLayout banner = (ToasterLayout) toaster.getParent();
        // Nine seconds in, the banner is still in place; the loop then steps 50 ms at a time, for
        // at most 40 steps (two more seconds), and stops as soon as translationY leaves 0, which
        // is when the slide-away starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        for (int step = 0; step < 40 && banner.getTranslationY() == 0; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // up to the toast's end
        }
        // A negative translationY with the banner still shown means the slide is caught partway,
        // not finished.
        assertTrue("the banner slides away", banner.getTranslationY() < 0 && banner.isShown());

        // Tapped mid-slide, the new toast must pull the banner back to translationY 0 with a TEST
        // title different from the first one.
        SettingsTest.tap(debug, toastTest);
        AppHost.waitFor("the next toast in place", () -> toaster.isShown() && banner.getTranslationY() == 0
                && shown(toaster).startsWith("TEST ") && !shown(toaster).equals(first));
        // One more second confirms the new toast is not swept away by the slide that was already
        // running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(toaster.isShown());
    }

    /** The debug settings of a developer's device, with a test toast shown from them. */
    private static PreferenceFragment aTestToastShown() throws Exception {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("dev@company-two.example", "com.example"));
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_debug);
        AppHost.waitFor("Debug", () -> AppHost.scene(main) instanceof DebugSettingsFragment);
        PreferenceFragment debug = (PreferenceFragment) AppHost.scene(main);
        SettingsTest.tap(debug, find(debug, ToastTestPreference.class));
        View toaster = main.findViewById(R.id.toaster_content);
        AppHost.waitFor("the toast", () -> toaster.isShown() && shown(toaster).startsWith("TEST "));
        return debug;
    }

    /**
     * Walks the adapter items rather than the child views, so rows scrolled off screen are found
     * too; the class must match exactly, so a subclass of the type does not count.
     */
    private static Preference find(PreferenceFragment settings, Class<? extends Preference> type) {
        ListView list = settings.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).getClass() == type) {
                return (Preference) list.getItemAtPosition(i);
            }
        }
        // Fails the test instead of returning null, so a missing preference is reported by its
        // type name.
        throw new AssertionError("no " + type.getSimpleName() + " on the screen");
    }

    /**
     * Assumes the toaster is a ViewAnimator whose current page holds a toaster_item_title view.
     */
    private static String shown(View toaster) {
        android.widget.ViewAnimator pages = (android.widget.ViewAnimator) toaster;
        TextView title = pages.getCurrentView().findViewById(R.id.toaster_item_title);
        return title.getText().toString();
    }
}
