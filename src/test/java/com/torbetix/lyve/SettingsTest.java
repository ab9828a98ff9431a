package com.torbetix.lyve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.lyve.settings.LegalNoticeActivity;
import com.torbetix.lyve.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /** On a phone, the cellular switch goes on and off again in the agent; Attribution opens the notices. */
    @Test
    public void theCellularSwitchReachesTheAgentAndAttributionOpens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        MainActivity main = AppHost.joinAndOpenMain();
        AppHost.openDrawer(main);
        AppHost.pick(main, R.string.menu_item_settings);
        AppHost.waitFor("Settings", () -> AppHost.scene(main) instanceof SettingsFragment);
        PreferenceFragment settings = (PreferenceFragment) AppHost.scene(main);
        assertEquals("ann@example.com", settings.findPreference("UserEmail").getSummary().toString());

        CheckBoxPreference cellular = (CheckBoxPreference) settings.findPreference("CellularTransferAllowed");
        assertFalse(cellular.isChecked()); // the agent starts restricted
        tap(settings, "CellularTransferAllowed");
        AppHost.waitFor("the agent allowed", () -> !AgentLib.getInstance().isCellularTransferRestricted());
        assertTrue(cellular.isChecked());
        tap(settings, "CellularTransferAllowed");
        AppHost.waitFor("the agent restricted", () -> AgentLib.getInstance().isCellularTransferRestricted());
        assertFalse(cellular.isChecked());

        tap(settings, "Attribution");
        AppHost.follow(LegalNoticeActivity.class);
    }

    private static void tap(PreferenceFragment settings, String key) {
        ListView list = settings.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == settings.findPreference(key)) {
                list.setSelection(i);
                AppHost.frames(2);
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no " + key + " on the screen");
    }
}
