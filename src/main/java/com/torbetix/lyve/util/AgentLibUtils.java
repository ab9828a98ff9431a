package com.torbetix.lyve.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.CloudServiceInfo;
import com.torbetix.agentlib.ConfigurationManager;
import com.torbetix.agentlib.DeviceInfo;
import com.torbetix.agentlib.EventsContentBrowser;
import com.torbetix.agentlib.MeshAgent;
import com.torbetix.agentlib.MeshManager;
import com.torbetix.agentlib.ParticipantCursor;
import com.torbetix.agentlib.ParticipantEntity;
import com.torbetix.lyve.StartupActivity;
import com.torbetix.lyve.copystatus.CopyStatusToaster;
import com.torbetix.lyve.metrics.MetricsUtil;
import com.torbetix.lyve.service.MailService;
import com.torbetix.lyve.settings.DatabaseIntegrityCheckPreference;
import com.torbetix.lyve.ui.Toaster;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Agent Library utility class methods.
 *
 */
public class AgentLibUtils {
    static final String TAG = LyveLog.makeTag(AgentLibUtils.class);
    /**
     * Sent to AgentLib as the NOTIFICATIONS_MTBN setting on every initialization.
     */
    private static final String MTBN             =  "1";
    /**
     * The burned flag is kept in its own private preferences file. setBurnedAndRestart writes it
     * and initializeAgentLib reads it after the process restarts.
     */
    private static final String AGENT_BURNED_PREFS = "AGENT_BURNED_PREFS";
    private static final String AGENT_BURNED       = "AGENT_BURNED";

    /**
     * Cached after the first non-null account name and never reset here, so later name changes are
     * not picked up while the process lives.
     */
    private static String sUserName = null;
    /**
     * Set only by onInitializeComplete and cleared by destroyAgentLib. isAgentLibInitialized also
     * requires a live AgentLib instance.
     */
    private static boolean sInitialized = false;

    //--------------------------------------------------------------------------------------------
    /**
     * Ensure AgentLib has been initialized, if it hasn't then initialize it and relaunch the app.
     * <p/>
     * This method will either start the StartupActivity to initialize AgentLib and finish this
     * Activity or will just return false and this Activity can proceed.
     *
     * @param activity The Activity context to reset the task stack from.
     * @return True if AgentLib requires init (the activity has been finished), false otherwise.
     */
    public static boolean agentLibRequiresInit(Activity activity) {
        boolean result = false;
        if (!isAgentLibInitialized()) {
            // Relaunch the entire app by clearing the task stack and starting StartupActivity

            // Reinitialize the agent
            Intent startIntent = new Intent(activity, StartupActivity.class);
            // CLEAR_TASK only takes effect together with NEW_TASK. Together they drop every
            // activity in the task, so StartupActivity becomes the root.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(startIntent);

            // The caller gets true and must stop using AgentLib, because this activity is already
            // finishing.
            activity.finish();  // close the current activity

            result = true;
        }

        return result;
    }

    /**
     * @see #agentLibRequiresInit(android.app.Activity)
     */
    public static boolean agentLibRequiresInit(Fragment fragment) {
        // Requires an attached fragment, since getActivity() is null otherwise.
        return agentLibRequiresInit(fragment.getActivity());
    }

    /**
     * Clears Application Data. For Android API 19 and above, ActivityManager's
     * clearApplicationUserData() is called. Below API 19, all the files and folders in
     * the application's data directory are deleted, except for the lib folder.
     */
    private static void clearApplicationData(Application application) {
        // On API 19 and above, the system wipes all data for this package, including databases and
        // preferences.
        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
            ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
            am.clearApplicationUserData();
        } else {
            File cacheDirectory = application.getCacheDir();
            // The parent of the cache directory is the app data directory. Everything in it except
            // lib is deleted, because lib holds the installed native libraries.
            File applicationDirectory = new File(cacheDirectory.getParent());
            if (applicationDirectory.exists()) {
                String[] fileNames = applicationDirectory.list();
                for (String fileName : fileNames) {
                    if (!fileName.equals("lib")) {
                        File file = new File(applicationDirectory, fileName);
                        FileUtils.deleteDirectory(file);
                        Log.i("TAG", "File /data/data/APP_PACKAGE/" + fileName + " DELETED");
                    }
                }
            }
        }
    }

    /**
     * Defaults to a destroy with reset set to true.
     */
    public static void destroyAgentLib() {
        AgentLibUtils.destroyAgentLib(true);
    }

    /**
     * The flag is cleared before destroy runs, so isAgentLibInitialized reports false even if
     * destroy throws. reset is passed straight to AgentLib.destroy.
     */
    public static void destroyAgentLib(boolean reset) {
        sInitialized = false;

        if (AgentLib.getInstance() != null) {
            Log.d(TAG, "destroyAgentLib()");
            AgentLib.getInstance().destroy(reset);
        }
    }

    /**
     * Get the DeviceClass string for this Agent from AgentLib.
     *
     * @return The DeviceClass string for this device or "" if not found.
     */
    public static String getAgentDeviceClass() {
        // Stays empty when AgentLib, the mesh manager or this agent's row is missing.
        String deviceClass = "";

        Cursor agents = null;
        if (AgentLib.getInstance() != null) {
            MeshManager meshManager = AgentLib.getInstance().getMeshManager();
            if (meshManager != null) {
                String thisAgentId = meshManager.getAgentId();
                agents = meshManager.getAllAgents();

                // Linear scan for the row whose agent id matches this agent. On normal return the
                // cursor is closed whenever it was opened.
                for (int i = 0; i < agents.getCount(); i++) {
                    agents.moveToPosition(i);
                    String agentId = agents.getString(agents.getColumnIndex(MeshManager.AgentField.AGENT_ID
                            .getName()));
                    if (thisAgentId.equals(agentId)) {
                        deviceClass = agents.getString(agents.getColumnIndex(MeshManager.AgentField.DEVICE_CLASS
                                .getName()));
                        break;
                    }
                }
            }
        }
        if (agents != null) {
            agents.close();
        }

        return deviceClass;
    }

    public static String getEventOrganizerName(long eventId, long organizerId) {
        String name = "";

        // AgentLib.getInstance() is not null-checked here, so call this only after initialization.
        // Returns empty when the organizer is not among the participants.
        EventsContentBrowser browser = AgentLib.getInstance().getEventsContentBrowser();
        if (browser != null) {
            ParticipantCursor participantCursor = browser.getParticipantsForEvent(eventId);
            participantCursor.reset();
            int numParticipants = participantCursor.getCount();
            for (int i = 0; i < numParticipants; ++i) {
                ParticipantEntity participant = participantCursor.getEntity(i);
                if (participant != null) {
                    if (participant.getId() == organizerId) {
                        name = participant.getAlias();
                        break;
                    }
                }
            }
        }

        return name;
    }

    /**
     * Get the {@code index}th MeshAgent that is a REPLICATION agent.
     *
     * @param index The integer value of the index of the result desired.
     * @return The {@code index}th REPLICATION MeshAgent if found, null otherwise.
     */
    public static MeshAgent getReplicationAgent(int index) {
        // index is zero-based over replication targets only, in getAllMeshAgents order: 1 returns
        // the second target. A negative index returns the first target, and too few targets gives
        // null.
        if (AgentLib.getInstance() != null) {
            MeshManager meshManager = AgentLib.getInstance().getMeshManager();
            if (meshManager != null) {
                for (MeshAgent agent : meshManager.getAllMeshAgents()) {
                    if (agent.isReplicationTarget()) {
                        --index;
                        if (index < 0) {
                            return agent;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Return a {@code List<MeshAgent>} of all replication agents on this mesh.
     *
     * @return A {@code List<MeshAgent>} of all the replication agents on this mesh.
     */
    public static List getReplicationAgents() {
        // Always holds MeshAgent elements. The list is empty, never null, when AgentLib or the
        // mesh manager is absent.
        List<MeshAgent> agents = new ArrayList<>();

        if (AgentLib.getInstance() != null) {
            MeshManager meshManager = AgentLib.getInstance().getMeshManager();
            if (meshManager != null) {
                for (MeshAgent agent : meshManager.getAllMeshAgents()) {
                    if (agent.isReplicationTarget()) {
                        agents.add(agent);
                    }
                }
            }
        }

        return agents;
    }

    /**
     * Get the AgentLib MeshAgent object for this agent.
     *
     * @return The AgentLib MeshAgent object for this agent.
     */
    public static MeshAgent getThisMeshAgent() {
        MeshAgent me = null;

        // Stays null when AgentLib is not up or this agent's id is not in getAllMeshAgents.
        if (AgentLib.getInstance() != null) {
            MeshManager meshManager = AgentLib.getInstance().getMeshManager();
            if (meshManager != null) {
                String myAgentId = meshManager.getAgentId();
                for (MeshAgent agent : meshManager.getAllMeshAgents()) {
                    if (agent.getAgentId().equals(myAgentId)) {
                        me = agent;
                        break;
                    }
                }
            }
        }

        return me;
    }

    /**
     * Get the User name on the Agent.
     * @return The user's name if set or null if not set.
     */
    public static String getUserName() {
        // A null account name is not cached, so the lookup repeats on the next call.
        // AgentLib.getInstance() is not null-checked.
        if (sUserName == null) {
            AgentLib.AccountInfoName name = AgentLib.getInstance().getAccountName();

            if (name != null) {
                sUserName = name.mFirstName + " " + name.mLastName;
            }
        }

        return sUserName;
    }

    /**
     * Get a boolean value for if this Agent has at least one REPLICATION_TARGET agent in its Mesh.
     *
     * @return True if there is at least one REPLICATION_TARGET agent in this Agent's mesh, false otherwise.
     */
    public static boolean hasReplicationTarget() {
        // Short-circuits before getInstance() when AgentLib is not initialized.
        return isAgentLibInitialized() && AgentLib.getInstance().meshHasReplicationTarget();
    }

    public static void initializeAgentLib(Application application, StartupActivity.InitCallback callback) {
        Log.d(TAG, "initializeAgentLib begin");

        SharedPreferences appPrefs = application.getSharedPreferences(AGENT_BURNED_PREFS, Context.MODE_PRIVATE);
        boolean isAgentBurned = appPrefs.getBoolean(AGENT_BURNED, false);
        // When the agent was burned before the restart, all app data is wiped before AgentLib is
        // configured, so it starts with no stored state.
        if (isAgentBurned) {
            clearApplicationData(application);

            // Clear the burned on startup preference so that we don't keep burning agents!
            appPrefs.edit().putBoolean(AGENT_BURNED, false).commit();
        }

        // The configuration must be complete here, because AgentLib receives it only once, at
        // initializeAsync.
        ConfigurationManager.Configuration config = new ConfigurationManager.Configuration();
        config.set(ConfigurationManager.ConfigName.UI_VERSION, Settings.getInstance().getAppVersionDotFormat());
        config.set(ConfigurationManager.ConfigName.DATA_LOCATION_URI, FileUtils.getBlobDirectory(application).getAbsolutePath());
        config.set(ConfigurationManager.ConfigName.CACHE_DATA_LOCATION_URI, FileUtils.getCacheBlobDirectory(application).getAbsolutePath());
        config.set(ConfigurationManager.ConfigName.SQLITE_TEMP_DIR, FileUtils.getSqlTempDirUri(application));
        config.set(ConfigurationManager.ConfigName.DATABASE_LOCATION_URI, FileUtils.getCatalogDbUri(application));
        config.set(ConfigurationManager.ConfigName.KEY_STORE_LOCATION_URI, FileUtils.getKeysUri(application));
        config.set(ConfigurationManager.ConfigName.LOG_LOCATION_URI, FileUtils.getLogDbUri(application));
        config.set(ConfigurationManager.ConfigName.METRICS_STORE_LOCATION_URI, FileUtils.getMetricsDbUri(application));
        config.set(ConfigurationManager.ConfigName.NOTIFICATIONS_MTBN, MTBN);

        // Sent only when the user has set it; otherwise AgentLib keeps its own default.
        if (Settings.getInstance().isAutoThumbSet()) {
            boolean autoThumb = Settings.getInstance().getAutoThumb();
            String param = autoThumb ? "true" : "false";
            config.set(ConfigurationManager.ConfigName.AUTO_GENERATE_THUMBNAILS, param);
        }

        // Boolean encoding differs per key: "1"/"0" here, "true"/"false" for auto-thumbnails.
        String thumbsOnly = Settings.getInstance().getThumbsOnly() ? "1" : "0";
        config.set(ConfigurationManager.ConfigName.THUMBNAIL_ONLY_BLOB_ASSIGNMENT, thumbsOnly);
        config.set(ConfigurationManager.ConfigName.LOG_LEVEL, Settings.getInstance().getLogLevel());

        // Force a one-time database integrity check if it was requested in the preferences.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(application);
        boolean check = prefs.getBoolean(DatabaseIntegrityCheckPreference.PERFORM_DATABASE_INTEGRITY_CHECK, false);
        if (check) {
            Log.d(TAG, "DATABASE_FORCE_INTEGRITY_CHECK is TRUE");
            config.set(ConfigurationManager.ConfigName.DATABASE_FORCE_INTEGRITY_CHECK, "1");
            // commit() writes synchronously, so the request is cleared before initialization
            // starts and only this start runs the check.
            prefs.edit().putBoolean(DatabaseIntegrityCheckPreference.PERFORM_DATABASE_INTEGRITY_CHECK, false).commit();
        }

        // Returns at once. The player thread later calls onInitializeComplete and then the
        // StartupActivity callback; until then sInitialized stays false.
        AgentLib.initializeAsync(application, config, new AgentLibInitCallback(application, callback));

        Log.d(TAG, "initializeAgentLib initialize requested");
    }

    /**
     * Get the state of whether or not AgentLib has been initialized.
     * @return True if AgentLib has been initialized, false otherwise.
     */
    public static boolean isAgentLibInitialized() {
        return sInitialized && AgentLib.getInstance() != null;
    }

    /**
     * Get the state of whether or not this is a "Premium" cloud.
     * @return True if CloudServiceInfo from AgentLib = PREMIUM, false otherwise.
     */
    public static boolean isPremiumCloud() {
        // AgentLib.getInstance() is not null-checked, so this requires an initialized AgentLib.
        CloudServiceInfo.CloudServiceLevel level = AgentLib.getInstance().getCloudServiceInfo().getLevel();
        boolean isPremium = (CloudServiceInfo.CloudServiceLevel.PREMIUM == level);
        Log.d(TAG, "isPremiumConnor? = " + isPremium + ", level=" + level);
        return isPremium;
    }

    /**
     *
     * @return {@code true} if at least one agent on the mesh is a Video replication target.
     */
    public static boolean isVideoBackupSupported() {
        boolean support = AgentLib.getInstance().meshHasVideoReplicationTarget();
        Log.d(TAG,"isVideoBackupSupporeted : " + support);
        return support;
    }

    /**
     * Calls getAgentDeviceClass, so the mesh manager must be ready; it runs from
     * onInitializeComplete.
     */
    private static void logDeviceInfo(Application application) {
        Log.d(TAG, "logDeviceInfo()");

        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        String agentClass = getAgentDeviceClass();
        boolean isBtle = application.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

        String TAG = "DeviceInfo";
        Log.i(TAG, "   Manufacturer: " + Build.MANUFACTURER);
        Log.i(TAG, "          Model: " + Build.MODEL);
        Log.i(TAG, "        Product: " + Build.PRODUCT);
        Log.i(TAG, "         Device: " + Build.DEVICE);
        Log.i(TAG, "          Class: " + agentClass);
        Log.i(TAG, "     OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")");
        Log.i(TAG, "   OS API Level: " + String.valueOf(Build.VERSION.SDK_INT));
        Log.i(TAG, "        Release: " + Build.VERSION.RELEASE);
        Log.i(TAG, " Width (Pixels): " + dm.widthPixels);
        Log.i(TAG, "Height (Pixels): " + dm.heightPixels);
        // Physical size is pixels divided by dpi: 1080 px at 420 xdpi is about 2.57 in. The log
        // uses float division, DeviceInfo uses double.
        Log.i(TAG, " Width (Inches): " + dm.widthPixels / dm.xdpi);
        Log.i(TAG, "Height (Inches): " + dm.heightPixels / dm.ydpi);
        Log.i(TAG, "        Density: " + dm.density);
        Log.i(TAG, "    Density DPI: " + dm.densityDpi);
        Log.i(TAG, " Scaled Density: " + dm.scaledDensity);
        Log.i(TAG, "          X DPI: " + dm.xdpi);
        Log.i(TAG, "          Y DPI: " + dm.ydpi);
        Log.i(TAG, "   Bluetooth LE: " + isBtle);

        // Send out specific data
        DeviceInfo info = new DeviceInfo();
        info.setStringField(DeviceInfo.Fields.MANUFACTURER, Build.MANUFACTURER);
        info.setStringField(DeviceInfo.Fields.MODEL, Build.MODEL);
        info.setStringField(DeviceInfo.Fields.PRODUCT, Build.PRODUCT);
        info.setStringField(DeviceInfo.Fields.NAME, Build.DEVICE);
        info.setStringField(DeviceInfo.Fields.CLASS_NAME, agentClass);
        info.setStringField(DeviceInfo.Fields.SYSTEM_NAME, "Android");
        info.setStringField(DeviceInfo.Fields.SYSTEM_VERSION, System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")");
        info.setStringField(DeviceInfo.Fields.SYSTEM_API_VERSION, String.valueOf(Build.VERSION.SDK_INT));
        info.setStringField(DeviceInfo.Fields.SYSTEM_RELEASE, Build.VERSION.RELEASE);
        info.setLongField(DeviceInfo.Fields.SCREEN_WIDTH_PIXELS, dm.widthPixels);
        info.setLongField(DeviceInfo.Fields.SCREEN_HEIGHT_PIXELS, dm.heightPixels);
        info.setDoubleField(DeviceInfo.Fields.SCREEN_WIDTH_INCHES, dm.widthPixels / (double)dm.xdpi);
        info.setDoubleField(DeviceInfo.Fields.SCREEN_HEIGHT_INCHES, dm.heightPixels / (double)dm.ydpi);
        info.setLongField(DeviceInfo.Fields.SCREEN_DENSITY_DPI, dm.densityDpi);
        info.setDoubleField(DeviceInfo.Fields.SCREEN_DENSITY, dm.density);
        info.setDoubleField(DeviceInfo.Fields.SCREEN_SCALED_DENSITY, dm.scaledDensity);
        info.setDoubleField(DeviceInfo.Fields.SCREEN_X_DPI, dm.xdpi);
        info.setDoubleField(DeviceInfo.Fields.SCREEN_Y_DPI, dm.ydpi);
        // DeviceInfo stores this flag as a long, so it is sent as 1 or 0.
        info.setLongField(DeviceInfo.Fields.SUPPORTS_BLUETOOTH_LE, isBtle ? 1L : 0L);

        AgentLib.getInstance().getDataCollectionManager().publishDeviceInfo(info);
    }

    /**
     * AgentLib settings, device info and the singletons below are all set up before sInitialized
     * becomes true, so code gated by isAgentLibInitialized finds them ready.
     */
    public static void onInitializeComplete(Application application) {
        Log.d(TAG, "onInitializeComplete()");

        Settings settings = Settings.getInstance();
        AgentLib.getInstance().useCellularData(settings.getUseCellularData());
        AgentLib.getInstance().setServiceEnvironment(ServiceUtils.getServiceEnvironment().name());
        boolean enableMail = Settings.getInstance().isLyveMailEnabled();
        MailService.enable(application, enableMail, AgentLib.getInstance().getEmailAddresses());

        logDeviceInfo(application);

        // Initialize PowerCopy model.
        PowerCopyModel.getInstance();

        // Initialize Toaster.
        Toaster.getInstance();

        // Initialize CopyStatusToaster.
        CopyStatusToaster.getInstance();
        CopyStatusToaster.start(application);

        // Set only after everything above has run. Metrics are told last, once the flag is already
        // true.
        sInitialized = true;

        MetricsUtil.getInstance().agentLibInited();
    }

    public static void restartClient(Context context) {
        // FLAG_CANCEL_CURRENT replaces any earlier pending relaunch with the same request code, so
        // only one relaunch stays scheduled.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, 123456, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_CANCEL_CURRENT);

        // Schedule the relaunch, then exit the process
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm is held by AlarmManager, so it outlives the System.exit below. RTC does not
        // wake the device, so a sleeping device relaunches on next wake.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200, mPendingIntent);

        System.exit(0);
    }

    public static void setBurnedAndRestart(Context context) {
        Log.d(TAG, "Agent burned, prepare for exit.");

        // Write a preference that is read on restart so we can clear app data in the initialize method.
        SharedPreferences appPrefs = context.getSharedPreferences(AgentLibUtils.AGENT_BURNED_PREFS, Context.MODE_PRIVATE);
        // commit() rather than apply(), because the flag must reach disk before restartClient ends
        // the process.
        appPrefs.edit().putBoolean(AgentLibUtils.AGENT_BURNED, true).commit();
        Log.d(TAG, "Agent burned flag set in prefs, calling exit()");

        AgentLibUtils.restartClient(context);
    }
}
