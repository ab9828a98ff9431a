/*
 * Builds a debug preference screen that, once the agent library is initialized, fills summaries
 * from its configuration and app Settings and wires listeners that write each change back into the
 * configuration manager or start an action. Most switches follow one pattern: read the current
 * config value into the checkbox, then on change write a string value and set the checkbox by
 * hand. Thread monitoring is driven through doThreadMonitor, which starts or stops one shared
 * runnable on the thread pool. Its requested state lives in static fields, so a recreated fragment
 * shows the same checkbox state.
 */
package com.torbetix.lyve.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Log;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.ConfigurationManager.ConfigName;
import com.torbetix.lyve.AveryApplication;
import com.torbetix.lyve.service.CatalogService;
import com.torbetix.lyve.service.MailService;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.lyve.util.DateUtils;
import com.torbetix.lyve.util.FileUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.ServiceUtils;
import com.torbetix.lyve.util.Settings;
import com.torbetix.lyve.util.Settings.Setting;
import com.torbetix.lyve.util.ThreadMonitorRunnable;
import com.torbetix.lyve.util.ThreadPoolUtils;

public class DebugSettingsFragment extends PreferenceFragment {
    final String TAG = LyveLog.makeTag(DebugSettingsFragment.class);
    private SharedPreferences sp;
    /**
     * One runnable instance, taken once in the static block, shared by every fragment instance so
     * that turning monitoring off reaches the run that was started earlier.
     */
    private static ThreadMonitorRunnable sThreadMonitorRunnable;
    /**
     * Last on/off value requested from the checkbox; updateThreadMonitoringUI reads it to restore
     * the checkbox when the fragment is created again.
     */
    static boolean sIsThreadMonitoring = false;

    static {
        sThreadMonitorRunnable = ThreadMonitorRunnable.getInstance();
    }

    public DebugSettingsFragment() {
        LyveLog.d();
    }

    /**
     * Starts the shared monitor when onOff is true, restarting it if a previous run is still
     * active, and stops it when false; it is called from the thread-monitoring change listener.
     */
    final void doThreadMonitor(boolean onOff) {
        Log.d(TAG, "doThreadMonitor : " + onOff);
        final Context context = AveryApplication.getAppContext();
        // Stored before the debug-build check, so the checkbox keeps the requested state even when
        // the monitor is not started.
        sIsThreadMonitoring = onOff;

        if (!ServiceUtils.isDebugBuild(context)) {
            Log.d(TAG, "Cannot run ThreadMontor in non-debug build");
            return;
        }

        if (onOff) {
            // On a restart, a queued copy is cancelled and a running one is asked to terminate,
            // then the code waits for it to stop before it is executed again.
            if (sThreadMonitorRunnable.isRunning()) {
                Log.d(TAG, "ThreadMonitorRunnable is still running. terminate it first");
                ThreadPoolUtils.cancelTaskIfNotStarted(sThreadMonitorRunnable);
                sThreadMonitorRunnable.terminate();
                // wait() may only be called while holding the object's monitor, so the loop below
                // needs this block or it would throw IllegalMonitorStateException.
                synchronized (sThreadMonitorRunnable) {
                    try {
                        // Blocks the calling thread, which here is the preference listener, until
                        // the runnable reports it is no longer running, re-checking periodically
                        // in case no notify arrives. Any exception, including an interrupt, just
                        // ends the wait.
                        while (sThreadMonitorRunnable.isRunning()) {
                            sThreadMonitorRunnable.wait(100);
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                    Log.d(TAG, "ThreadMonitorRunnable is terminated now.");
                }
            }
            ThreadPoolUtils.execute(sThreadMonitorRunnable);
        } else {
            // Turning off only cancels a queued run and signals termination; unlike the restart
            // path, it does not wait for the run to finish.
            ThreadPoolUtils.cancelTaskIfNotStarted(sThreadMonitorRunnable);
            sThreadMonitorRunnable.terminate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the preference hierarchy from an XML resource; every findPreference call below
        // depends on it having run first.
        addPreferencesFromResource(2131099650);

        // Everything below reads the agent library, so when it is not initialized the screen keeps
        // its XML defaults with no summaries or listeners.
        if (AgentLibUtils.isAgentLibInitialized()) {
            updateMeshIdSummary();
            updateServiceEnvSummary();
            updateIngestSummary();
            updateLogLevelSummary();
            updateLoadAllThumbsSummary();
            updateThreadMonitoringUI();

            // Set preference summary for lyve-agent-lib version
            findPreference(Setting.LibVersion.name()).setSummary(AgentLib.getVersionFull());

            // Set the preference click listener for AgentInsight
            findPreference(Setting.AgentInsight.name()).setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference arg0) {
                            startActivity(new Intent(getActivity(), AgentDebugInfoActivity.class));
                            return true;
                        }
                    });

            // Set the preference click listener for DB-export
            findPreference(Setting.ExportDB.name()).setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference arg0) {
                            FileUtils.exportDB(AveryApplication.getInstance().getApplicationContext());
                            return true;
                        }
                    });

            // Auto Sync
            final CheckBoxPreference autoSyncPreference = (CheckBoxPreference) findPreference(Setting.AutoSync.name());
            // Checked only when the config integer is exactly 1; any other value shows unchecked.
            autoSyncPreference.setChecked(AgentLib.getInstance().getConfigurationManager()
                    .getConfigValueAsInt(ConfigName.SHOULD_AUTO_SYNC) == 1);
            autoSyncPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    boolean setAutoSync = (Boolean) newValue;
                    AgentLib.getInstance().getConfigurationManager()
                            .setConfigValue(ConfigName.SHOULD_AUTO_SYNC, setAutoSync ? "1" : "0");
                    autoSyncPreference.setChecked(setAutoSync);
                    // Returning false tells the framework not to apply the new value itself, so
                    // the explicit setChecked above is what updates the checkbox.
                    return false;
                }
            });

            // Auto Blobs
            final CheckBoxPreference autoBlobPreference = (CheckBoxPreference) findPreference(Setting.AutoBlob.name());
            autoBlobPreference.setChecked(AgentLib.getInstance().getConfigurationManager()
                    .getConfigValueAsBoolean(ConfigName.SHOULD_PERFORM_AUTO_BLOB_ASSIGNMENT));
            autoBlobPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    boolean setAutoBlob = (Boolean) newValue;
                    AgentLib.getInstance().getConfigurationManager()
                            .setConfigValue(ConfigName.SHOULD_PERFORM_AUTO_BLOB_ASSIGNMENT, setAutoBlob ? "1" : "0");
                    autoBlobPreference.setChecked(setAutoBlob);
                    return false;
                }
            });

            // Auto Thumb
            final CheckBoxPreference autoThumbPreference = (CheckBoxPreference) findPreference(Setting.AutoThumb.name());
            autoThumbPreference.setChecked(AgentLib.getInstance().getConfigurationManager()
                    .getConfigValueAsBoolean(ConfigName.AUTO_GENERATE_THUMBNAILS));
            autoThumbPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    boolean setAutoThumb = (Boolean) newValue;
                    AgentLib.getInstance().getConfigurationManager()
                            .setConfigValue(ConfigName.AUTO_GENERATE_THUMBNAILS, setAutoThumb ? "true" : "false");
                    autoThumbPreference.setChecked(setAutoThumb);
                    // Returning true lets the framework also store the new value for this
                    // preference.
                    return true;
                }
            });

            // Thumbs Only (blob) asset
            final CheckBoxPreference thumbsOnlyPreference = (CheckBoxPreference)findPreference(Setting.ThumbsOnly.name());
            // The initial state comes from app Settings, while a change is written to the
            // THUMBNAIL_ONLY_BLOB_ASSIGNMENT config key.
            thumbsOnlyPreference.setChecked(Settings.getInstance().getThumbsOnly());
            thumbsOnlyPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    boolean setThumbsOnly = (Boolean) newValue;
                    AgentLib.getInstance().getConfigurationManager()
                            .setConfigValue(ConfigName.THUMBNAIL_ONLY_BLOB_ASSIGNMENT, setThumbsOnly ? "1" : "0");
                    thumbsOnlyPreference.setChecked(setThumbsOnly);
                    return true;
                }
            });

            // Use Cellular Data
            CheckBoxPreference useCellularDataPreference = (CheckBoxPreference)findPreference(Setting.UseCellularData.name());
            // No initial setChecked here, so the checkbox shows the preference's own stored value;
            // a change is passed straight to the agent library.
            useCellularDataPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    boolean setUseCellularData = (Boolean) newValue;
                    AgentLib.getInstance().useCellularData(setUseCellularData);
                    return true;
                }
            });

            // Enable / disable LyveMail
            CheckBoxPreference enableLyveMailPreference = (CheckBoxPreference)findPreference(Setting.EnableLyveMail.name());
            enableLyveMailPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    boolean setEnableLyveMail = (Boolean) newValue;
                    // Passes the agent library's current email addresses along with the new
                    // enabled state.
                    MailService.enable(AveryApplication.getAppContext(), setEnableLyveMail,
                            AgentLib.getInstance().getEmailAddresses());
                    return true;
                }
            });

            // LogLevel
            final ListPreference debugLogLevelPreference = (ListPreference)findPreference(Setting.LogLevel.name());
            String currLevel = AgentLib.getInstance().getConfigurationManager().getConfigValue(ConfigName.LOG_LEVEL);
            // Setting both the default and the current value makes the list show the live config
            // level instead of a stored preference value.
            debugLogLevelPreference.setDefaultValue(currLevel);
            debugLogLevelPreference.setValue(currLevel);
            debugLogLevelPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    String setLoglevel = (String) newValue;
                    AgentLib.getInstance().getConfigurationManager()
                            .setConfigValue(ConfigName.LOG_LEVEL, setLoglevel);
                    debugLogLevelPreference.setDefaultValue(setLoglevel);
                    debugLogLevelPreference.setValue(setLoglevel);
                    // Re-reads LOG_LEVEL from the config manager, so the summary shows the value
                    // the configuration now holds.
                    updateLogLevelSummary();
                    return true;
                }
            });

            final Preference loadAllThumbsPreference = findPreference(Setting.LoadAllThumbs.name());
            loadAllThumbsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference arg0) {
                    CatalogService.loadAllThumbnails();
                    // The summary changes at once, and only updateLoadAllThumbsSummary sets it
                    // back; in this class that runs only from onCreate.
                    loadAllThumbsPreference.setSummary("In progress...");
                    return true;
                }
            });

            // Thread monitoring
            CheckBoxPreference threadMonitoringPreference = (CheckBoxPreference)findPreference(Setting.ThreadMonitoring.name());
            threadMonitoringPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    final boolean onOff = (Boolean) newValue;
                    Log.d(TAG, "ThreadMonitoring : " + onOff);
                    // Runs on the thread that calls the listener, so a restart blocks here until
                    // the old monitor run has stopped.
                    doThreadMonitor(onOff);
                    return true;
                }
            });
        }
    }

    /**
     * Summary from stored ingest counters, e.g. 120 photos and 5 videos give "Ingested 120 photos
     * and 5 videos in " followed by the text from DateUtils.getDuration.
     */
    void updateIngestSummary() {
        Preference ingestSummary = findPreference(Setting.InitialIngest.name());
        final Settings settings = Settings.getInstance();
        ingestSummary.setSummary(String.format("Ingested %d photos and %d videos in %s",
                settings.getIngestedPhotoCount(), settings.getIngestedVideoCount(),
                DateUtils.getDuration(settings.getIngestDuration())));
    }

    void updateLoadAllThumbsSummary() {
        Preference loadAllThumbsPreference = findPreference(Setting.LoadAllThumbs.name());
        // The summary reflects CatalogService's in-progress flag at the moment the fragment is
        // created.
        if (CatalogService.loadAllThumbsInProgress()) {
            loadAllThumbsPreference.setSummary("In progress...");
        } else {
            loadAllThumbsPreference.setSummary("Load all thumbs from all agents");
        }
    }

    void updateLogLevelSummary() {
        Preference logLevelPreference = findPreference(Setting.LogLevel.name());
        logLevelPreference.setSummary(String.format("Log level set to %s",
                AgentLib.getInstance().getConfigurationManager().getConfigValue(ConfigName.LOG_LEVEL)));
    }

    void updateMeshIdSummary() {
        Preference meshIdPreference = findPreference(Setting.MeshId.name());
        String meshId = AgentLib.getInstance().getMeshManager().getMeshId();
        // An empty mesh id shows a string resource instead of a blank summary.
        meshIdPreference.setSummary(meshId.length() == 0 ?
                getString(2131231676) : meshId);
    }

    void updateServiceEnvSummary() {
        Preference serviceEnvPreference = findPreference(Setting.ServiceEnvironment.name());
        String env = ServiceUtils.getServiceEnvironment().name();
        // Shows the environment's enum name, or a string resource when that name is empty.
        serviceEnvPreference.setSummary(env == null || env.length() == 0 ?
                getString(2131231786) : env);
    }

    void updateThreadMonitoringUI() {
        Log.d(TAG, "updateThreadMonitorningUI()  check:" + sIsThreadMonitoring);
        CheckBoxPreference threadMonitoring = (CheckBoxPreference) findPreference(Setting.ThreadMonitoring.name());
        // Uses the static flag rather than the stored preference, so the checkbox matches the last
        // state requested in this process.
        threadMonitoring.setChecked(sIsThreadMonitoring);
    }
}
