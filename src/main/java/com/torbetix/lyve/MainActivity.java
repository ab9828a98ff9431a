/*
 * Hosts the app's main screen, which holds one scene fragment at a time. scene2Fragment maps a
 * Scene.Contents value to a new fragment, and replaceFragment commits that fragment under a fixed
 * tag, saves the scene and briefly locks the action bar. onBackPressed walks back between scenes
 * using mScene and mPreviousScene. The resume and pause callbacks register and unregister a
 * forced-update broadcast receiver and a mesh-change listener. That listener shows a one-time
 * dialog through an AsyncTask once a replication target appears, and onResume may also show a "not
 * backed up" banner at most once per day of the year. onCreate also starts push registration and
 * analytics setup on a worker thread.
 */
package com.torbetix.lyve;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.MediaRouteButton;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.GetUrlForKeyCallback;
import com.torbetix.agentlib.LogManager;
import com.torbetix.agentlib.MeshAgent;
import com.torbetix.agentlib.NotificationManager;
import com.torbetix.agentlib.Status;
import com.torbetix.lyve.events.EventCmdHelper;
import com.torbetix.lyve.events.EventDetailFragment;
import com.torbetix.lyve.events.EventHelperActivity;
import com.torbetix.lyve.loader.ContentLoader;
import com.torbetix.lyve.settings.DebugSettingsFragment;
import com.torbetix.lyve.settings.SettingsFragment;
import com.torbetix.lyve.ui.ActionMenu;
import com.torbetix.lyve.ui.EventsFragment;
import com.torbetix.lyve.ui.GFragment;
import com.torbetix.lyve.ui.LifeFragment;
import com.torbetix.lyve.ui.LyveActionBar;
import com.torbetix.lyve.ui.MeshFragment;
import com.torbetix.lyve.ui.ReplicationTargetFoundDialog;
import com.torbetix.lyve.ui.Scene;
import com.torbetix.lyve.ui.SceneController;
import com.torbetix.lyve.ui.SelectionGridView;
import com.torbetix.lyve.ui.TagsMainFragment;
import com.torbetix.lyve.ui.TimelineFragment;
import com.torbetix.lyve.ui.Toaster;
import com.torbetix.lyve.util.AgentLibUtils;
import com.torbetix.lyve.util.DateUtils;
import com.torbetix.lyve.util.DeviceUtils;
import com.torbetix.lyve.util.FeedbackUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.SelectionUtils;
import com.torbetix.lyve.util.Settings;
import com.torbetix.lyve.util.ViewUtils;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AdobeImageActivity {
    /**
     * Passed to initPushHandling from onCreate, and also written directly into the legacy
     * registration intent on pre-Lollipop devices.
     */
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Key in the default shared preferences; once a value is stored here, initPushHandling skips
     * registration on later launches.
     */
    public static final String PUSH_ID = "lyvely_push_id";

    static final String REPLICATION_TARGET_PREFS = "REPLICATION_TARGET_PREFS";
    /**
     * Holds the day of the year (1 to 366) on which the not-backed-up banner was last shown; a
     * missing value reads as -1.
     */
    static final String LAST_DISPLAYED_DAY = "LAST_DAY_WARNING_WAS_DISPLAYED";

    /**
     * Set to true only after the replication-target dialog is shown, and cleared when no target is
     * found, so the dialog can appear again if a target returns.
     */
    static final String HAS_REPLICATION_TARGET = "HAS_REPLICATION_TARGET";

    /**
     * Starts as a resource string and may be replaced from an AgentLib callback; the banner's
     * click handler reads whatever value is present at click time.
     */
    String mNotBackedUpLearnMoreUrl;
    private ProgressDialog mProgressDlg;

    /**
     * Register for push messages if no push id is stored yet and identify the user for analytics
     * @param senderId the GCM sender id
     */
    final void initPushHandling(String senderId) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AveryApplication.getAppContext());
        String pushId = prefs.getString(PUSH_ID, null);
        // Registration runs only when no id is stored, so a successful Lollipop+ registration
        // happens once per install.
        if ( pushId == null ) {
            // GoogleCloudMessaging.register blocks on the network, which is why onCreate calls
            // this method from a worker thread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    pushId = GoogleCloudMessaging.getInstance(this).register(senderId);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(com.torbetix.lyve.MainActivity.PUSH_ID, pushId);
                    // commit writes synchronously, which is acceptable here because this code runs
                    // off the UI thread.
                    editor.commit();
                } catch (IOException ex) {
                    Log.i("GCM", "Exception when trying to register for GCM", ex);
                    // A registration failure also skips all analytics setup below; the next launch
                    // retries because no id was saved.
                    return;
                }
            } else {
                try {
                    Log.d("GCM", "Registering a new push id");
                    // On older devices the registration request goes out as a service intent, so
                    // pushId stays null in this call and nothing is saved to PUSH_ID here.
                    Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
                    intent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
                    intent.putExtra("sender", SENDER_ID);
                    startService(intent);
                } catch (SecurityException e) {
                    Log.e("GCM", "", e);
                }
            }
        }

        //advance configuration for analytics
        String serviceEnvironment = AgentLib.getInstance().getServiceEnvironment();
        String id = AgentLib.getInstance().getMeshManager().getAgentId();
        String meshId = AgentLib.getInstance().getMeshManager().getMeshId();
        final String MIXPANEL_API_KEY = "YOUR_MIXPANEL_TOKEN";
        MixpanelAPI mixpanelAPI =
                MixpanelAPI.getInstance(this, MIXPANEL_API_KEY);
        JSONObject props = new JSONObject();
        try {
            // Only non-null values are added, so the super properties may contain zero, one or
            // both keys.
            if(serviceEnvironment != null) {
                props.put("serviceEnvironment", serviceEnvironment);
            }
            if(meshId != null) {
                props.put("meshId", meshId);
            }
        } catch (JSONException e) {
            Log.d("Mixpanel", "Failed to configure super properties");
        }
        // Super properties are attached to every event tracked later through this MixpanelAPI
        // instance.
        mixpanelAPI.registerSuperProperties(props);
        // The agent id identifies both the event stream and the people profile, and the profile's
        // display name is set to the mesh id.
        mixpanelAPI.identify(id);
        MixpanelAPI.People people = mixpanelAPI.getPeople();
        people.identify(id);
        people.set("$name", meshId);
        // pushId is still null here only on the pre-Lollipop path without a stored id, so no
        // registration id is sent in that case.
        if(null != pushId) {
            people.setPushRegistrationId(pushId);
        }
        mixpanelAPI.track("ready for push", props);
        // flush sends the queued profile update and the tracked event now instead of waiting for
        // the library's batch interval.
        mixpanelAPI.flush();
    }

    /**
     * Written by scene2Fragment before mScene changes; onBackPressed reads it to leave the DAY
     * scene.
     */
    private Scene.Contents mPreviousScene;

    /**
     * The scene currently shown. scene2Fragment can overwrite the requested value with a fallback,
     * for example TAGS or LIFE.
     */
    private Scene.Contents mScene;

    private MediaRouteButton mCastMenu;

    /**
     * Set from EXTRA_MIX_ID in onCreate and cleared only by resetEventIdentity.
     */
    private String mEventIdentity;
    /**
     * Must be set above zero through setTagId before TAGGED is requested; otherwise scene2Fragment
     * falls back to TAGS.
     */
    private long mTagId;
    /**
     * Must be set above zero through setAlbumTimestamp before DAY is requested; otherwise
     * scene2Fragment falls back to LIFE.
     */
    private long mAlbumTimestamp;

    private static final Scene.Contents DEFAULT_VIEW_TYPE = Scene.Contents.LIFE;
    private static final String SCENE_FRAG_TAG = "scene_frag_tag";
    public static final String EXTRA_MIX_ID = "EXTRA_MIX_ID";
    public static final String EXTRA_LAUNCH_COPY_STATUS = "EXTRA_LAUNCH_COPY_STATUS";

    private static int DEFAULT_SIGN_IN_REQUEST_CODE = 2002;
    /**
     * A weak reference, so this static field does not keep a destroyed activity in memory.
     */
    private static WeakReference mInstance;
    /**
     * Static, so the forced-update dialog state is shared across activity instances for the life
     * of the process.
     */
    static AlertDialog sForcedUpdateDialog;
    /**
     * Becomes true when the dialog's first button is pressed and is never reset in this class, so
     * the dialog is offered at most once per process after that.
     */
    static boolean sForcedUpdateDialogDisplayed = false;
    static final String TAG = LyveLog.makeTag(MainActivity.class);

    private ReplicationTargetListener mReplicationTargetListener;

    /**
     * Created together with the activity on its thread; used to hide the banner after a delay.
     */
    final Handler mPostHandler = new Handler();

    private IntentFilter mForcedUpdateFilter;

    public static final int CAMERA_USAGE_END = 1000;

    /**
     * Returns null until onCreate reaches the main-view branch, and null again after the activity
     * has been garbage collected.
     */
    public static MainActivity getInstance() {
        return mInstance == null ? null : (MainActivity) mInstance.get();
    }

    /**
     * listen for version upgrade events
     */
    private BroadcastReceiver mForcedUpdateNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showSoftwareUpdateRequired();
        }
    };

    /**
     * Besides building the fragment, this method shifts mScene into mPreviousScene and sets
     * mScene, and for many scenes it sets the action bar title. Callers should therefore call it
     * only when they really switch scenes.
     */
    private Fragment scene2Fragment(Scene.Contents s) {
        Log.d(TAG, "showScene() : " + s);
        mPreviousScene = mScene;
        mScene = s;
        Fragment f;
        switch (s) {
            case LIFE: {
                f = new LifeFragment();
                break;
            }

            case DEJAVU: {
                LyveActionBar.getInstance().setTitle(getResources().getString(2131231721));
                f = new GFragment(6);
                break;
            }

            case TIMELINE: {
                f = new TimelineFragment();
                break;
            }

            case PHOTOS: {
                LyveActionBar.getInstance().setTitle(getResources().getString(2131231743));
                f = new GFragment(1);
                break;
            }

            case VIDEOS: {
                LyveActionBar.getInstance().setTitle(getResources().getString(2131231960));
                f = new GFragment(2);
                break;
            }

            case FAVORITES: {
                LyveActionBar.getInstance().setTitle(getResources().getString(2131231571));
                f = new GFragment(4);
                break;
            }

            case RECENT: {
                LyveActionBar.getInstance().setTitle(getResources().getString(2131231774));
                f = new GFragment(3);
                break;
            }

            // If the tag id is not positive, the TAGGED case rewrites mScene to TAGS and falls
            // through into the TAGS case, so TAGS is what gets saved and handled on back.
            case TAGGED: {
                if (getTagId() > 0) {
                    f = new GFragment(7, getTagId());
                    break;
                }
                mScene = Scene.Contents.TAGS;
            }
            case TAGS: {
                f = new TagsMainFragment();
                break;
            }

            case EVENTS: {
                LyveActionBar.getInstance().setTitle(getResources().getString(2131231569));
                f = new EventsFragment();
                break;
            }

            case INEVENT: {
                f = new EventDetailFragment();
                break;
            }

            // If the album timestamp is not positive, the DAY case falls through into default. For
            // example, with a timestamp of 0 the result is mScene LIFE and a LifeFragment.
            case DAY: {
                if (getAlbumTimestamp() > 0) {
                    // The date title is formatted in UTC, not in the device's time zone.
                    LyveActionBar.getInstance().setTitle(DateUtils.getShortDate(getAlbumTimestamp(), DateUtils.timeZoneUTC()));
                    f = new GFragment(5, getAlbumTimestamp());
                    break;
                }
            }

            // Although default sits between other cases, Java takes it only for values with no
            // matching label, or by fall-through from DAY; MESH and the cases after it are still
            // matched by their own labels.
            default: {
                mScene = Scene.Contents.LIFE;
                f = new LifeFragment();
                break;
            }

            case MESH: {
                LyveActionBar.getInstance().setTitle(getResources().getString(2131231636));
                f = new MeshFragment();
                break;
            }

            case SETTINGS: {
                LyveActionBar.getInstance().setTitle(getResources().getString(2131231787));
                f = new SettingsFragment();
                 break;
            }

            case DEBUG: {
                LyveActionBar.getInstance().setTitle(getResources().getString(2131231473));
                f = new DebugSettingsFragment();
                break;
            }

            case POWERCOPY: {
                LyveActionBar.getInstance().setTitle(getResources().getString(2131231435));
                f = new GFragment(10);
                break;
            }

            case BACKUPACTION: {
                LyveActionBar.getInstance().setTitle(getResources().getString(2131231418));
                f = new GFragment(9);
                break;
            }
        }
        return f;
    }

    /**
     * Inform the user that a Lyve upgrade is required
     */
    final void showSoftwareUpdateRequired () {
        try {
            Resources res = getResources();
            final String title   = res.getString(2131231596);
            final String message = res.getString(2131231594);
            final String buttonUpgrade = res.getString(2131231593);
            final String buttonDisable = res.getString(2131231595);

            // The dialog is skipped if the first button was already pressed, or if a dialog from
            // an earlier call is still on screen.
            if ((sForcedUpdateDialogDisplayed == false) && ((sForcedUpdateDialog == null) || (sForcedUpdateDialog.isShowing() == false))) {
                // The dialog is built on the UI thread, so this method can be called from any
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sForcedUpdateDialog = ViewUtils.showMessage(com.torbetix.lyve.MainActivity.this, title, message, false, buttonUpgrade, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The first button only records that the dialog was seen, so later
                                // broadcasts in this process no longer show it.
                                sForcedUpdateDialogDisplayed = true;
                            }
                        }, buttonDisable, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The second button opens the app's store listing and then ends
                                // the whole process.
                                FeedbackUtils.displayAppInMarket(com.torbetix.lyve.MainActivity.this);
                                System.exit(0);
                            }
                        });
                    }
                });
            }
        }
        catch (Exception e) {
            // Failures are only logged; the app keeps running with no dialog.
            Log.d(TAG, "showSoftwareUpdateRequired()...failed to display upgrade dialog.", e);
        }
    }

    /**
     * Refresh the grid of the current scene once Chromecast is disconnected
     */
    @Override
    protected void chromecastDisconnected () {
        Log.d(TAG, "chromecastDisconnected()");
        super.chromecastDisconnected();

        // Only GFragment scenes have a grid; invalidateKids makes its cells redraw after the cast
        // state changes.
        Fragment f = getFragmentManager().findFragmentByTag(SCENE_FRAG_TAG);

        if (f != null) {
            if (f instanceof GFragment) {
                SelectionGridView grid = ((GFragment) f).getGrid();

                if (grid != null) {
                    grid.invalidateKids();
                }
            }
        }
    }

    public long getAlbumTimestamp() { return mAlbumTimestamp; }

    @Override
    protected MediaRouteButton getCastRouteButton() {
        return mCastMenu;
    }

    public String getEventIdentity() {
        return mEventIdentity;
    }

    public long getTagId() {
        return mTagId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For request code 100, a back press is simulated to leave selection mode, but only while
        // items are still selected.
        if (requestCode == 100) {
            // Back out of selection mode
            if (SelectionUtils.size() > 0) {
                onBackPressed();
            }
        }

        else {
            if (requestCode == 1 || requestCode == 2) {
                // After request code 1 or 2, the screen moves to the event's detail scene only if
                // the last event command was a creation, after the last event has been restored.
                if (EventCmdHelper.getLastUsedEventCmd() == EventCmdHelper.EventCmd.EventCreate) {
                    EventHelperActivity.setEvent(EventCmdHelper.restoreLastEvent());
                    replaceFragment(Scene.Contents.INEVENT);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The action bar handles back first, and returning true means it consumed the press.
        if (LyveActionBar.getInstance().onBackPressed() == false) {

            ActionMenu amv = (ActionMenu) findViewById(R.id.ab_actionmenuview);

            // An open action menu is closed first, and that press does nothing else.
            if ((amv != null) && (amv.isOpened() == true)) {
                amv.animateClose();
            }

            else {
                // Back moves toward LIFE, and only LIFE passes the press to the system. TAGGED
                // goes to TAGS, INEVENT goes to EVENTS, and EVENTS lets its fragment decide.
                switch (mScene) {
                    case LIFE: {
                        super.onBackPressed();
                        break;
                    }

                    case TAGGED: {
                        replaceFragment(Scene.Contents.TAGS);
                        break;
                    }

                    case EVENTS: {
                        EventsFragment frag = (EventsFragment) getFragmentManager().findFragmentByTag(SCENE_FRAG_TAG);
                        frag.onBackPressedInEvents();
                        break;
                    }

                    case INEVENT: {
                        replaceFragment(Scene.Contents.EVENTS);
                        break;
                    }

                    case DAY: {
                        // Example: a DAY scene opened from TIMELINE returns to TIMELINE; if
                        // nothing preceded it, back goes to LIFE.
                        replaceFragment(mPreviousScene != null ? mPreviousScene : Scene.Contents.LIFE);
                        break;
                    }

                    default: {
                        replaceFragment(Scene.Contents.LIFE);
                        break;
                    }
                }
            }
        }
    }

    /** Called when the cast list clears **/
    @Override
    public void onCastListCleared() {
        Log.d(TAG, "onCastListCleared()");
        Fragment frag = getFragmentManager().findFragmentByTag(SCENE_FRAG_TAG);

        if (frag != null) {
            if (frag instanceof GFragment) {
                final SelectionGridView grid = ((GFragment) frag).getGrid();

                if (grid != null) {
                    // runOnUiThread makes the grid refresh run on the UI thread whatever thread
                    // invoked this callback.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            grid.invalidateKids();
                            grid.invalidate();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // Hide the cast cling if shown if the user is rotating the device
        hideCastClingIfPresent();
        super.onConfigurationChanged(config);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        // kill the 2nd and subsequent application instances.
        Intent myIntent = getIntent();
        String action;
        // Finishes a launcher relaunch when this activity is not the task root, so the existing
        // task is shown instead of a second copy.
        if (!isTaskRoot() && myIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && (action = myIntent.getAction()) != null && action.equals(Intent.ACTION_MAIN)) {
            Log.d(TAG, "voodoo magic activate!");
            finish();
            return;
        }

        // clear the thumb load queues on brand new create()
        ContentLoader.clearQueues();

        // if AgentLib still needs to be initialised, bounce the user into the startup flow.
        if (AgentLibUtils.agentLibRequiresInit(this) == true) {
            Log.d(TAG, "agentLibRequiresInit...");
            Intent i = new Intent(this, StartupActivity.class);
            startActivity(i);
            finish();
        }

        else {
            // This is the main view, pull in the main view control bits
            setContentView(2130903334);
            // The action bar and scene controller are started before replaceFragment, because
            // scene2Fragment uses LyveActionBar.getInstance.
            LyveActionBar.start(this);
            SceneController.start(this);
            // Scene precedence: LIFE by default, then the saved scene, then intent extras.
            // EXTRA_LAUNCH_COPY_STATUS wins over EXTRA_MIX_ID.
            Scene.Contents scene = DEFAULT_VIEW_TYPE;
            // restore the last used scene, if there is one
            Scene s = Settings.getInstance().getScene();
            if (s != null) {
                scene = s.getViewType();
            }

            Bundle b = myIntent.getExtras();
            Boolean showMixPlayer = false;

            if (b != null) {
                if (b.getBoolean(EXTRA_LAUNCH_COPY_STATUS) == true) {
                    scene = Scene.Contents.POWERCOPY;
                }

                else {
                    String mixPlayTo = b.getString(EXTRA_MIX_ID);
                    if (mixPlayTo != null) {
                        mEventIdentity = mixPlayTo;
                        // Opening EVENTS with mEventIdentity set passes the requested mix id to
                        // the events scene through getEventIdentity.
                        scene = Scene.Contents.EVENTS;
                    }
                }
            }

            // From here on getInstance returns this activity, including while the first scene
            // fragment is created below.
            mInstance = new WeakReference(this);
            // Restore lastused event commands
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    EventCmdHelper.restoreLastEvent();
                }
            });

            t.start();
            this.replaceFragment(scene);
            // Called directly so that the cast cling is hidden on start as well as on rotation.
            onConfigurationChanged(getResources().getConfiguration());
            ViewUtils.showAppRateDialog(this);

            // Push registration and analytics need Google Play services, and they run on a worker
            // thread because registration blocks.
            if (DeviceUtils.checkGooglePlayServicesAvailability()) {
                // Register for push and configure analytics
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initPushHandling(SENDER_ID);
                    }
                });
                thread.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogManager.eb("MainActivity onLowMemory called!");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        return LyveActionBar.getInstance().onMenuItemSelected(mi);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Fragment f = getFragmentManager().findFragmentByTag(SCENE_FRAG_TAG);
        if (f != null) {
            // Calls the scene fragment's onPause directly, in addition to the framework's own
            // fragment callbacks.
            f.onPause();
        }

        // Cancel listening for the upgrade notifications
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mForcedUpdateNotificationReceiver);

        Toaster.getInstance().pause();

        // Pairs with the registration in onResume; the listener object is kept and reused on the
        // next resume.
        AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager.NotificationType.AGENT_CHANGED_IN_MESH,
                mReplicationTargetListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, but the banner shows at most once per day of the year.
        showNotBackedUpIfNeeded();

        Toaster.getInstance().resume();

        if (mForcedUpdateFilter == null) {
            // The filter is created once and reused on every later resume.
            mForcedUpdateFilter = new IntentFilter("com.torbetix.lyve.service.CatalogService.BROADCAST_SOFTWARE_UPDATE_REQUIRED");
        }

        // Listen for upgrade alerts
        LocalBroadcastManager.getInstance(this).registerReceiver(mForcedUpdateNotificationReceiver, mForcedUpdateFilter);

        if (mReplicationTargetListener == null) {
            mReplicationTargetListener = new ReplicationTargetListener();
        }

        MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN")
                .getPeople().showNotificationIfAvailable(this);

        AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.AGENT_CHANGED_IN_MESH,
                mReplicationTargetListener);

        // Evaluates the current mesh state right away, so a target that appeared while paused is
        // still detected without waiting for a new notification.
        mReplicationTargetListener.onNotify(NotificationManager.NotificationType.AGENT_CHANGED_IN_MESH);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * replace the fragment in the root view with the fragment for the given scene.
     */
    public void replaceFragment(Scene.Contents newScene) {
        // Requesting the scene already shown does nothing at all: no new fragment, no saved scene
        // and no lockout.
        if (mScene != newScene) {
            Log.d(TAG, "replaceFragment with scene = " + newScene);
            FragmentManager fmgr = getFragmentManager();
            Fragment oldFragmentScene = fmgr.findFragmentByTag(SCENE_FRAG_TAG);
            // This call already updates mScene and mPreviousScene before the transaction is
            // committed.
            Fragment newFragmentToLoad = scene2Fragment(newScene);

            // avoid replacing a fragment with itself.
            if (oldFragmentScene != newFragmentToLoad) {
                FragmentTransaction fmgrTransaction = fmgr.beginTransaction();

                // The first fragment is added with no animation; later scene changes replace it
                // using the custom animations.
                if (oldFragmentScene == null) {
                    try {
                        fmgrTransaction.add(R.id.vid_fragment_holder, newFragmentToLoad, SCENE_FRAG_TAG);
                    }

                    catch (IllegalStateException e) {
                        Log.i(TAG, "WARNING. fragment already added : " + newFragmentToLoad);
                    }

                    catch (Exception e) {
                        Log.e(TAG, "showScene otherExeption :", e);
                        e.printStackTrace();
                    }
                }
                else {
                    Log.d(TAG, "replace with fragment scene : " + newFragmentToLoad);

                    fmgrTransaction.setCustomAnimations(
                            2131034114,
                            2131034115,
                            2131034112,
                            2131034113);
                    fmgrTransaction.replace(R.id.vid_fragment_holder, newFragmentToLoad, SCENE_FRAG_TAG);
                }

                try {
                    // Commit errors, such as Android's IllegalStateException after the activity
                    // state is saved, are only logged, so the scene can be recorded without being
                    // shown.
                    fmgrTransaction.commit();
                }

                catch (Exception e) {
                    Log.e(TAG, "Unknown fragment commit error : ", e);
                }
            }

            // scene changes can occur NOT triggered by the action bar, so let's make sure
            // that these scene changes lock out the ab for a while.
            Settings.getInstance().setScene(new Scene(mScene, Scene.Layout.GRID));
            // Locks out the action bar's alternate behaviour for 5000 ms.
            LyveActionBar.getInstance().setTemporaryAlternateLockout(5000);
        }
    }

    public void resetEventIdentity() {
        mEventIdentity = null;
    }

    public void setAlbumTimestamp(long timestamp) { mAlbumTimestamp  = timestamp; }

    public void setTagId(long tagId) {
        mTagId = tagId;
    }

    void showNotBackedUpIfNeeded() {
        boolean hasReplicationTarget = AgentLibUtils.hasReplicationTarget();
        boolean videoBackupSupported = AgentLibUtils.isVideoBackupSupported();
        Log.d(TAG, "showNotBackedUpIfNeeded() videoBackup: " + videoBackupSupported);

        // No banner is needed only when a replication target exists and video backup is supported.
        if (hasReplicationTarget && videoBackupSupported) {
            return;
        }

        else {
            SharedPreferences replTargetSp = getSharedPreferences(REPLICATION_TARGET_PREFS, Context.MODE_PRIVATE);
            int previousDayWarningMsgWasDisplayed = replTargetSp.getInt(LAST_DISPLAYED_DAY, -1);
            Calendar now = Calendar.getInstance(TimeZone.getDefault());
            final int today = now.get(Calendar.DAY_OF_YEAR);
            // Example: if the banner was last shown on day 45, it stays hidden for the rest of day
            // 45 and shows again on day 46. From day 365 to day 1 the values also differ, so it
            // shows then.
            if (today != previousDayWarningMsgWasDisplayed) {
                // show a "not backed up" warning.
                // Load banner for not backed up
                final View notBackedUpBanner = findViewById(R.id.notBackedUpBanner);
                final TextView notBackedUpText = (TextView) notBackedUpBanner.findViewById(R.id.notBackedUpText);

                // display scary message in form when video backup is not supported.
                if (hasReplicationTarget && !videoBackupSupported) {
                    notBackedUpText.setText(2131231469);
                }

                Log.d(TAG, "Backup warning msg : " + notBackedUpText.getText());

                // Load the learn more url
                if (mNotBackedUpLearnMoreUrl == null) {
                    mNotBackedUpLearnMoreUrl = getResources().getString(2131232073);
                }

                // Request a better, web configurable link
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AgentLib.getInstance().getUrlForKey("notBackedUp", new GetUrlForKeyCallback() {
                            @Override
                            public void onNotify(String key, Status status, String value) {
                                if (status.equals(Status.OK)) {
                                    mNotBackedUpLearnMoreUrl = value;
                                }
                            }
                        });
                    }
                });

                t.start();

                notBackedUpBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // send to url
                        notBackedUpBanner.setClickable(false);
                        Uri uri = Uri.parse(mNotBackedUpLearnMoreUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });

                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notBackedUpBanner.setVisibility(View.VISIBLE);
                        // The banner hides itself 7000 ms after it is shown, through the
                        // activity's handler.
                        mPostHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notBackedUpBanner.setVisibility(View.GONE);
                            }
                        }, 7000);
                    }
                });

                // Today is recorded as soon as the banner is scheduled, so another resume on the
                // same day skips it.
                replTargetSp.edit().putInt(LAST_DISPLAYED_DAY, today).apply();
            }
        }
    }

    /**
     * simple wait progress dialog
     *
     * @param show true to show the dialog, false to dismiss it
     */
    public void showWaitProgress( boolean show ) {
        if (show) {
            // Each show call creates a new dialog and overwrites the field, so only the most
            // recent dialog can be dismissed through this method.
            mProgressDlg = new ProgressDialog(this);
            mProgressDlg.setMessage(getResources().getString(2131231962));
            mProgressDlg.show();
        }
        else {
            // Dismissing when nothing is shown does nothing; after a dismiss the field is null
            // again.
            if (mProgressDlg != null && mProgressDlg.isShowing()) {
                mProgressDlg.dismiss();
                mProgressDlg = null;
            }
        }
    }

    /**
     * Shows the "replication target found" dialog once a replication target appears in the mesh
     */
    class ReplicationTargetListener extends NotificationManager.NotificationListener {

        /**
         * Tracks the last task started, so a second task is not started while one is still
         * running.
         */
        private ShowReplicationTargetFoundTask mTask;

        @Override
        public synchronized void onNotify(NotificationManager.NotificationType type) {
            Log.d(TAG, "ReplicationTargetListener: " + type);
            SharedPreferences sharedPreferences = getSharedPreferences("REPLICATION_TARGET_PREFS", Context.MODE_PRIVATE);
            boolean hadReplicationTarget = sharedPreferences.getBoolean("HAS_REPLICATION_TARGET", false);
            if (AgentLibUtils.hasReplicationTarget()) {
                Log.d(TAG, "ReplicationTargetListener: hasReplicationTarget() = true");
                // The flag is set only in onPostExecute, so a task still in progress is tracked
                // and no second one is started meanwhile.
                if (!hadReplicationTarget && (mTask == null || mTask.getStatus() == AsyncTask.Status.FINISHED)) {
                    Log.d(TAG, "ReplicationTargetListener: ShowReplicationTargetFoundTask().execute()");
                    mTask = new ShowReplicationTargetFoundTask();
                    mTask.execute();
                }
            } else {
                Log.d(TAG, "ReplicationTargetListener: hasReplicationTarget() = false");
                // Clearing the flag when the target disappears lets the dialog show again when a
                // target returns later.
                if (hadReplicationTarget)
                    sharedPreferences.edit().putBoolean("HAS_REPLICATION_TARGET", false).apply();
            }
        }
    }

    /**
     * Looks up the replication agent off the UI thread, then shows ReplicationTargetFoundDialog on
     * the UI thread and records that it was shown.
     */
    class ShowReplicationTargetFoundTask extends AsyncTask<Void, Void, String> {
        String replicationTargetDisplayName;
        int replicationTargetIconId;

        @Override
        protected String doInBackground(Void... params) {
            // Uses the first replication agent, index 0; a null result leaves the display name
            // null, so no dialog is shown.
            MeshAgent meshagent = AgentLibUtils.getReplicationAgent(0);
            if (meshagent != null) {
                replicationTargetDisplayName = meshagent.getDisplayName();
                String deviceClass = meshagent.getDeviceClass();
                // Maps the agent's device class to an icon resource; an unknown class is only
                // logged and leaves the icon id at 0.
                if (deviceClass.contentEquals("cloud"))
                    replicationTargetIconId = 2130838304;
                else if (deviceClass.contentEquals("mobiledatadrive"))
                    replicationTargetIconId = 2130838305;
                else if (deviceClass.contentEquals("homedatacenter") || deviceClass.contentEquals("hdc"))
                    replicationTargetIconId = 2130838306;
                else if (deviceClass.contentEquals("homedatadevice"))
                    replicationTargetIconId = 2130838307;
                else
                    Log.d(TAG, "ShowReplicationTargetFoundTask: replication target class unknown = " + deviceClass);
            } else {
                Log.d(TAG, "ShowReplicationTargetFoundTask: expected replication target not found");
            }
            return replicationTargetDisplayName;
        }

        @Override
        protected void onPostExecute(String displayName) {
            // The flag is saved only when a non-empty name was found, so an empty or missing name
            // lets a later notification try again.
            if (displayName != null && !displayName.isEmpty()) {
                getSharedPreferences("REPLICATION_TARGET_PREFS", Context.MODE_PRIVATE).edit().putBoolean("HAS_REPLICATION_TARGET", true).apply();
                ReplicationTargetFoundDialog dialog = new ReplicationTargetFoundDialog();
                dialog.setReplicationTargetName(displayName);
                dialog.setReplicationTargetIconResId(replicationTargetIconId);
                dialog.show(getFragmentManager(), "rtfDialog");
            } else {
                Log.d(TAG, "ShowReplicationTargetFoundTask: dialog NOT shown");
            }
        }
    }
}
