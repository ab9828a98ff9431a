package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.EditText;
import android.widget.ListView;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.NotificationManager.NotificationType;
import com.torbetix.lyve.settings.AdobeImagePreference;
import com.torbetix.lyve.settings.LegalNoticeActivity;
import com.torbetix.lyve.settings.SettingsFragment;
import com.torbetix.standin.AgentBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.Set;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /** On a phone, the cellular switch goes on and off again in the agent; Attribution opens the notices. */
    @Test
    public void theCellularSwitchReachesTheAgentAndAttributionOpens() throws Exception {
        // Declares telephony on the shadow package manager before anything is launched, so the app
        // is built as it would be on a phone.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_settings);
        AppHost.waitFor("Settings", () -> AppHost.scene(main) instanceof SettingsFragment);
        PreferenceFragment settings = (PreferenceFragment) AppHost.scene(main);
        // The summary of UserEmail is expected to carry the address of the account that
        // joinAndOpenMain set up.
        assertEquals("ann@example.com", settings.findPreference("UserEmail").getSummary().toString());

        CheckBoxPreference cellular = (CheckBoxPreference) settings.findPreference("CellularTransferAllowed");
        assertFalse(cellular.isChecked()); // the agent starts restricted
        // The switch reaches the agent asynchronously, so the test waits on the agent's own flag
        // before checking that the box followed it.
        tap(settings, "CellularTransferAllowed");
        AppHost.waitFor("the agent allowed", () -> !AgentLib.getInstance().isCellularTransferRestricted());
        assertTrue(cellular.isChecked());
        // A second tap must undo the first, both in the agent and in the checkbox.
        tap(settings, "CellularTransferAllowed");
        AppHost.waitFor("the agent restricted", () -> AgentLib.getInstance().isCellularTransferRestricted());
        assertFalse(cellular.isChecked());

        // Attribution is checked only by following the LegalNoticeActivity that the tap starts.
        tap(settings, "Attribution");
        AppHost.follow(LegalNoticeActivity.class);
    }

    /** Help, privacy and terms open their pages; feedback writes a mail; rate opens the app's store page. */
    @Test
    public void theLinksFeedbackAndRateSendTheirIntents() throws Exception {
        MainActivity main = AppHost.joinAndOpenMain();
        PreferenceFragment settings = open(main);
        tap(settings, "Help");
        // Each viewed call takes the started intent off the queue, so the next link's intent is
        // the next one read.
        assertEquals(Uri.parse(main.getString(R.string.settings_help_url)), viewed(main));
        tap(settings, "PrivacyPolicy");
        assertEquals(Uri.parse(main.getString(R.string.settings_privacy_policy_url)), viewed(main));
        tap(settings, "TermsOfService");
        assertEquals(Uri.parse(main.getString(R.string.settings_terms_of_service_url)), viewed(main));

        tap(settings, "SendFeedback");
        // Unlike the links, the feedback chooser is read at once, with no wait for a started
        // activity.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals(main.getString(R.string.feedback_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the number of recipients is checked here, one, not the address itself.
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);

        tap(settings, "RateApp");
        // The rate intent is read from the application's shadow rather than the activity's,
        // because that is the queue where the test expects it.
        Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=" + main.getPackageName()), rate.getData());
    }

    /** The image editing account: a mistyped address signs nobody in; an address does; sign out ends it. */
    @Test
    public void theImageEditingAccountSignsInAndOut() throws Exception {
        MainActivity main = AppHost.joinAndOpenMain();
        PreferenceFragment settings = open(main);
        AdobeImagePreference account = null;
        // The list is scanned by type, because this preference is looked up by class rather than
        // by key; with more than one match the last is kept.
        ListView list = settings.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof AdobeImagePreference) {
                account = (AdobeImagePreference) list.getItemAtPosition(i);
            }
        }
        assertEquals(main.getString(R.string.adobe_account_signed_out), account.getTitle().toString());

        // The tap opens the address prompt, and signIn fills it in; an address without an at sign
        // must leave the title at signed out.
        tap(settings, account);
        signIn("bea.example.com");
        assertEquals(main.getString(R.string.adobe_account_signed_out), account.getTitle().toString());
        tap(settings, account);
        signIn("bea@example.com");
        assertEquals(main.getString(R.string.adobe_account_signed_in_title), account.getTitle().toString());
        // The summary is built from two values: the part of the address before the at sign, here
        // "bea", and the whole address.
        assertEquals(main.getString(R.string.adobe_account_signed_in, "bea", "bea@example.com"),
                account.getSummary().toString());

        tap(settings, account);
        // Tapping while signed in opens a support-library dialog, which is not an
        // android.app.AlertDialog, so it comes from ShadowDialog and not from ShadowAlertDialog.
        android.support.v7.app.AlertDialog signOut = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        signOut.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two frames give the sign-out time to reach the preference before its title and summary
        // are read.
        AppHost.frames(2);
        assertEquals(main.getString(R.string.adobe_account_signed_out), account.getTitle().toString());
        assertNull(account.getSummary());
    }

    /** Settings left for another screen keep no listener for the account's address behind. */
    @Test
    public void settingsLeftKeepNoListenerForTheAddress() throws Exception {
        MainActivity main = AppHost.joinAndOpenMain();
        // The baseline is taken once the main screen is up, so only the listener that Settings
        // adds is counted.
        int before = addressListeners();
        open(main);
        AppHost.frames(30);
        AppHost.saveScreen(new java.io.File("target/screens/settings.png"));
        // Exactly one more listener is expected while Settings is on screen.
        assertEquals(before + 1, addressListeners());
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_photos);
        // Picking Photos replaces Settings, and the count must fall back to the baseline.
        AppHost.waitFor("the settings' listener gone", () -> addressListeners() == before);
    }

    private static int addressListeners() {
        // mListeners maps a notification type's value to the set of listener ids registered for
        // it.
        Map<Long, Set<Long>> all = ReflectionHelpers.getField(AgentBackend.get(), "mListeners");
        // The set is read while the backend object's monitor is held; a type with no entry counts
        // as zero listeners.
        synchronized (AgentBackend.get()) {
            // The key is the ACCOUNT_EMAIL_CHANGED type's value, fetched through its getValue
            // method by reflection.
            Set<Long> set = all.get((Long) ReflectionHelpers.callInstanceMethod(NotificationType.ACCOUNT_EMAIL_CHANGED, "getValue"));
            return set == null ? 0 : set.size();
        }
    }

    private static void signIn(String email) {
        // This is the address prompt that the preceding tap opened; the shadow's view is its
        // EditText.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(email);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two frames let the dialog's result reach the preference before the caller checks it.
        AppHost.frames(2);
    }

    /**
     * Repeats the drawer steps of the first test and returns the fragment once it is the main
     * screen's scene.
     */
    private static PreferenceFragment open(MainActivity main) throws InterruptedException {
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_settings);
        AppHost.waitFor("Settings", () -> AppHost.scene(main) instanceof SettingsFragment);
        return (PreferenceFragment) AppHost.scene(main);
    }

    /** The page that the screen asked to view, once the agent has answered for its address. */
    private static Uri viewed(MainActivity main) throws InterruptedException {
        // Peeking leaves the intent in the queue, so getNextStartedActivity then takes exactly
        // that one.
        AppHost.waitFor("a page opened", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    private static void tap(PreferenceFragment settings, String key) {
        tap(settings, settings.findPreference(key));
    }

    static void tap(PreferenceFragment settings, Preference preference) {
        ListView list = settings.getView().findViewById(android.R.id.list);
        // Rows are matched by identity with the Preference, not by key or title.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == preference) {
                // Selecting the row scrolls it into view, and the two frames lay the list out so
                // its child exists.
                list.setSelection(i);
                AppHost.frames(2);
                // Children are indexed from the first visible row; for example, position 12 with
                // row 8 first visible clicks child 4.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        // A preference that is not in the list fails the test, naming the preference.
        throw new AssertionError("no " + preference + " on the screen");
    }
}
