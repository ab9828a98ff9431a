/*
 * Receives AgentLib initialization progress through onNotify and passes each report to a
 * CallbackEventPlayer running on its own thread. That player replays the events to the startup
 * screen's callback at a paced rate. The Application is held weakly. Reports are logged as errors
 * and dropped once it has been collected or the callback is null.
 */
package com.torbetix.lyve.util;

import android.app.Application;
import android.util.Log;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.Status;
import com.torbetix.lyve.StartupActivity;

import java.lang.ref.WeakReference;
import java.util.List;

class AgentLibInitCallback implements AgentLib.InitializationCallback {
    private final boolean DEBUG = false;
    private final List SIMULATION = InitSimulator.UPGRADE_FAILURE_CORRUPT;

    private InitSimulator mInitSimulator = null;

    private WeakReference mApplication;
    private StartupActivity.InitCallback mActivityCallback;
    private CallbackEventPlayer mEventPlayer;

    public AgentLibInitCallback(Application application, StartupActivity.InitCallback activityCallback) {
        mApplication = new WeakReference(application);
        mActivityCallback = activityCallback;

        mEventPlayer = new CallbackEventPlayer(mApplication, mActivityCallback);
        // The player thread is started here, before any onNotify call, so every event queued later
        // is consumed. The same weak reference and callback are shared with the player, which
        // checks them again when it plays.
        new Thread(mEventPlayer).start();
    }

    @Override
    public void onNotify(final Status status, final int stageCurrent, final int stageTotal, final int phaseCurrent, final int phaseTotal) {
        Application application = (Application)mApplication.get();
        StartupActivity.InitCallback callback = mActivityCallback;

        if (application != null && callback != null) {
            Log.d(AgentLibUtils.TAG, "InitCallback status: " + status.name() +
                    " stageProgress: " + stageCurrent + " stageTotal: " + stageTotal +
                    " phaseProgress: " + phaseCurrent + " phaseTotal: " + phaseTotal);

            mEventPlayer.addEvent(status, stageCurrent, stageTotal, phaseCurrent, phaseTotal);
        } else {
            Log.e(AgentLibUtils.TAG, "InitCallback failed application: " + application + " callback: " + callback);
        }
    }
}
