/*
 * Builds the settings screen from the preferences XML resource and, once AgentLib needs no further
 * setup, fills in summaries and wires each preference to its action. Those summaries are the
 * account email addresses, the photo and video counts and the app version. Cellular checkboxes
 * push their negated state to AgentLib on background threads, the auto-import box starts
 * CatalogService, and power copy goes to PowerCopyModel. The network category is removed on
 * devices without telephony, and the copy category is removed when the mesh has no replication
 * target. onResume and onPause bracket a metrics duration and the action bar's alternate lockout,
 * and onDestroy unregisters the email listener that onCreate may have registered.
 */
package com.torbetix.lyve.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.util.Log;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.GetUrlForKeyCallback;
import com.torbetix.agentlib.NotificationManager.NotificationListener;
import com.torbetix.agentlib.NotificationManager.NotificationType;
import com.torbetix.agentlib.Status;
import com.torbetix.lyve.AveryApplication;
import com.torbetix.lyve.R;
import com.torbetix.lyve.metrics.Duration;
import com.torbetix.lyve.metrics.Location;
import com.torbetix.lyve.metrics.MetricsUtil;
import com.torbetix.lyve.service.CatalogService;
import com.torbetix.lyve.ui.LyveActionBar;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.lyve.util.CatalogUtils;
import com.torbetix.lyve.util.DeviceUtils;
import com.torbetix.lyve.util.FeedbackUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.PowerCopyModel;
import com.torbetix.lyve.util.Settings;
import com.torbetix.lyve.util.Settings.Setting;

import java.text.DecimalFormat;

public class SettingsFragment extends PreferenceFragment
{
    final String TAG = LyveLog.makeTag(SettingsFragment.class);
    CheckBoxPreference useCloudPref;
    /**
     * Cloud-use state as last confirmed; the dialog's positive button flips it and the negative
     * button resets useCloudPref to it.
     */
    boolean mUsingCloud;

    /**
     * Created fresh in each onResume and ended in the following onPause, so every visit to the
     * screen is timed separately.
     */
    private Duration mDuration;
    /**
     * Stays null unless updateUserEmailSummary ran, which happens only when AgentLib needed no
     * init, so onDestroy must check it before unregistering.
     */
    private NotificationListener mEmailListener;

    public SettingsFragment()
    {
        LyveLog.d();
    }

    /**
     * Joins the addresses with ", ", for example {"a", "b"} gives "a, b". A null or empty array
     * yields the empty string, which setEmailAddresses then swaps for a placeholder text.
     */
    private String getEmailAddresses()
    {
        String[] emailAddresses = AgentLib.getInstance().getEmailAddresses();
        String result = "";

        if (emailAddresses != null && emailAddresses.length != 0) {
            StringBuilder sb = new StringBuilder();
            for (String address: emailAddresses) {
                if (sb.length() != 0) {
                    sb.append(", ");
                }
                sb.append(address);
            }

            result = sb.toString();
        }

        return result;
    }

    final void setEmailAddresses(Preference preference)
    {
        String summary = getEmailAddresses();
        // An empty join result means no addresses, so the "none" resource string is shown instead
        // of a blank summary.
        if (summary.length() == 0) {
            summary = getString(R.string.settings_user_email_none);
        }

        preference.setSummary(summary);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must run before any findPreference call below, since every lookup relies on the keys
        // this XML defines.
        addPreferencesFromResource(R.xml.preferences);

        // When AgentLib still requires init, the screen keeps only the XML defaults: no summaries,
        // listeners or email registration are set up.
        if (!AgentLibUtils.agentLibRequiresInit(this)) {
            updateUserEmailSummary();

            updateCatalogSizeSummary();

            Preference pref;

            pref = findPreference(Setting.AppVersion.name());
            String version = Settings.getInstance().getAppVersion();
            Log.d(TAG, version); //DEBUG
            pref.setSummary(version);

            if (DeviceUtils.hasTelephony()) {
                final CheckBoxPreference cellTransferAllowedPref =
                        (CheckBoxPreference)findPreference(Setting.CellularTransferAllowed.name());

                final CheckBoxPreference cellThumbnailTransferAllowedPref =
                        (CheckBoxPreference)findPreference(Setting.ThumbnailCellularTransferAllowed.name());

                // Init check box states
                {
                    // AgentLib's "cellularTransferRestricted" has the opposite meaning of the display
                    // name so have it be the negated state of AgentLib's value
                    cellTransferAllowedPref.setChecked(!AgentLib.getInstance().isCellularTransferRestricted());

                    // Turning cellular transfer on also checks the thumbnail box and lifts the
                    // thumbnail restriction. Turning it off leaves the thumbnail setting
                    // unchanged. The AgentLib calls run on a new thread so the click handler does
                    // not block on them.
                    cellTransferAllowedPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, final Object newValue) {
                            final boolean booleanValue = (Boolean) newValue;
                            cellTransferAllowedPref.setChecked(booleanValue);
                            if (booleanValue) {
                                cellThumbnailTransferAllowedPref.setChecked(booleanValue);
                            }
                            new Thread(new Runnable() {
                                public void run() {
                                    // Calling negation again to translate state for AgentLib call only
                                    AgentLib.getInstance().cellularTransferRestricted(!booleanValue);
                                    if (booleanValue) {
                                        AgentLib.getInstance().setThumbnailTransferRestrictedOverCellular(!booleanValue);
                                    }
                                }
                            }).start();
                            // Returning true lets the framework accept and store the new checkbox
                            // value.
                            return true;
                        }
                    });
                }

                // initialize from AgentLib whether cell thumbnail transfer is enabled
                {
                    // Same negation as above: AgentLib reports a restriction, while the box shows
                    // permission.
                    cellThumbnailTransferAllowedPref.setChecked(!AgentLib.getInstance().isThumbnailTransferRestrictedOverCellular());

                    cellThumbnailTransferAllowedPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                       @Override
                       public boolean onPreferenceChange(Preference preference, Object newValue) {
                           final boolean booleanValue = (Boolean)newValue;
                           // Thumbnail changes are independent; unchecking here does not touch the
                           // general cellular setting.
                           cellThumbnailTransferAllowedPref.setChecked(booleanValue);
                           new Thread(new Runnable() {
                               public void run() {
                                   // Calling negation again to translate state for AgentLib call only
                                   AgentLib.getInstance().setThumbnailTransferRestrictedOverCellular(!booleanValue);
                               }
                           }).start();
                           return true;
                        }
                    });
                }
            } else {
                // Without telephony the whole network category is emptied and dropped from the
                // screen. The null check covers a screen where it is already missing.
                PreferenceGroup networkCategory = (PreferenceGroup)findPreference(Setting.NetworkCategory.name());
                if (networkCategory != null) {
                    networkCategory.removeAll();
                    getPreferenceScreen().removePreference(networkCategory);
                }
            }

            ((CheckBoxPreference)findPreference(Setting.AutoImport.name())).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Passes action code 9 and the new checkbox value to CatalogService as extras.
                    // The service decides what they mean; returning true keeps the new state.
                    Intent startIntent = new Intent(AveryApplication.getInstance(), CatalogService.class);
                    startIntent.putExtra("action", 9);
                    startIntent.putExtra("autoimport", (Boolean)newValue);
                    AveryApplication.getAppContext().startService(startIntent);
                    return true;
                }
            });

            // The power copy listener is attached only when a replication target exists; otherwise
            // its whole category is removed, as with the network category.
            if (AgentLib.getInstance().meshHasReplicationTarget()) {
                ((CheckBoxPreference)findPreference(Setting.PowerCopy.name())).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        boolean powerCopyEnabled = (Boolean)newValue;
                        PowerCopyModel.getInstance().setPowerCopy(powerCopyEnabled);
                        return true;
                    }
                });
            } else {
                PreferenceGroup copyCategory = (PreferenceGroup)findPreference(Setting.CopyCategory.name());
                if (copyCategory != null) {
                    copyCategory.removeAll();
                    getPreferenceScreen().removePreference(copyCategory);
                }
            }

            // Each web preference looks up its URL from AgentLib by key at click time, falling
            // back to the given string resource.
            setupWebPreference(Setting.Help, R.string.settings_help_url, "support");

            pref = findPreference(Setting.RateApp.name());
            pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference arg0) {
                    FeedbackUtils.displayAppInMarket(AveryApplication.getAppContext());
                    return true;
                }
            });

            pref = findPreference(Setting.SendFeedback.name());
            pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference arg0) {
                    FeedbackUtils.sendFeedbackEmail(getActivity());
                    return true;
                }
            });

            pref = findPreference(Setting.Attribution.name());
            pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference arg0) {
                    Intent intent = new Intent(getActivity(), LegalNoticeActivity.class);
                    startActivity(intent);
                    return false;
                }
            });

            setupWebPreference(Setting.PrivacyPolicy, R.string.settings_privacy_policy_url, "privacy");
            setupWebPreference(Setting.TermsOfService, R.string.settings_terms_of_service_url, "terms");
            setupWebPreference(Setting.Disconnect, R.string.settings_disconnect_url, "disconnect");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Ends the duration that onResume started; the pair keeps the screen's timing metric
        // balanced.
        MetricsUtil.getInstance().endDuration(mDuration);

        // Remove as alternate lockout
        LyveActionBar.getInstance().endAlternateLockout(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts a new duration on each resume, paired with endDuration in onPause.
        mDuration = MetricsUtil.getInstance().makeDuration(Location.Settings);

        MetricsUtil.getInstance().startDuration(mDuration);

        // Add as alternate lockout
        LyveActionBar.getInstance().startAlternateLockout(this);
    }

    @Override
    public void onDestroy() {
        if (mEmailListener != null) {
            AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationType.ACCOUNT_EMAIL_CHANGED,
                    mEmailListener);
        }
        super.onDestroy();
    }

    // Helper to query AgentLib for the key and start a VIEW intent
    void setupWebPreference(Setting setting, final int defaultUrlId, final String urlKey) {
        Preference pref = findPreference(setting.name());
        pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                // The fallback URL is resolved before the asynchronous lookup, so it is ready in
                // the callback without another resource read.
                final String defaultUrl = getString(defaultUrlId);
                AgentLib.getInstance().getUrlForKey(urlKey, new GetUrlForKeyCallback() {
                    @Override
                    public void onNotify(String key, Status status, String url) {
                        // Any status other than OK, not only errors, falls back to the bundled
                        // URL.
                        if (!status.equals(Status.OK)) {
                            url = defaultUrl;
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        Activity activity = getActivity();
                        // The lookup completes later, possibly after the fragment has left its
                        // activity, in which case no browser is launched.
                        if (activity != null) {
                            activity.startActivity(intent);
                        }
                    }
                });
                return true;
            }
        });
    }

    /**
     * Counts the rows of the photo and video cursors, closing each right after counting. It
     * formats both counts with digit grouping, so 1234567 becomes "1,234,567" with English
     * symbols, and passes photos then videos into the summary string.
     */
    void updateCatalogSizeSummary() {
        Preference catalogSizePref = findPreference(Setting.CatalogSize.name());
        Cursor cursor = CatalogUtils.getPhotoCursor();
        final int photoCount = cursor.getCount();
        cursor.close();
        final String photoCountStr = new DecimalFormat("###,###,###").format(photoCount);
        cursor = CatalogUtils.getVideoCursor();
        final int videoCount = cursor.getCount();
        cursor.close();
        final String videoCountStr = new DecimalFormat("###,###,###").format(videoCount);
        final String summary = getResources().getString(R.string.settings_catalog_size_text, photoCountStr, videoCountStr);
        catalogSizePref.setSummary(summary);
    }

    void updateUserEmailSummary() {
        final Preference userEmail = findPreference(Setting.UserEmail.name());

        // The listener keeps the summary current while the screen is open; onDestroy removes it.
        // The direct call below sets the current value once, right away.
        mEmailListener = new NotificationListener() {
                    @Override
                    public void onNotify(NotificationType notificationType) {
                        // The notification may arrive on any thread, so the summary update is
                        // posted to the UI thread. It is skipped once the fragment is detached.
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setEmailAddresses(userEmail);
                                }
                            });
                        }
                    }
                };
        AgentLib.getInstance().getNotificationManager().registerListener(NotificationType.ACCOUNT_EMAIL_CHANGED,
                mEmailListener);

        setEmailAddresses(userEmail);
    }

    /**
     * The positive button flips mUsingCloud and logs it, and the negative button reverts the
     * checkbox to the unchanged state. Any other button, such as neutral, has no effect.
     */
    DialogInterface.OnClickListener useCloudConfirmDlgListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                // User confirmed the appropriate action. Change the user setting.
                mUsingCloud = !mUsingCloud;
                Log.d(TAG, "Call AgentLib API to useCloud:" + mUsingCloud);
            } break;
            case DialogInterface.BUTTON_NEGATIVE:
                // User changed their mind. Reset the button.
                useCloudPref.setChecked(mUsingCloud);
                break;
            }
        }
    };
}
