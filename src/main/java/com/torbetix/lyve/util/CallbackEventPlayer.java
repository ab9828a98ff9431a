/*
 * Queues initialization status reports and replays them one at a time on a dedicated thread. Each
 * Status becomes a call on the startup screen's callback, an app restart, or a failure report.
 * addEvent can be called from another thread. run takes from the blocking deque, plays the event,
 * then sleeps one second before the next. Upgrade state lives in fields that playEvent updates and
 * run reads to hold back the final OK.
 */
package com.torbetix.lyve.util;

import android.app.Application;
import android.util.Log;

import com.torbetix.agentlib.Status;
import com.torbetix.lyve.StartupActivity;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingDeque;

class CallbackEventPlayer implements Runnable {
    private static final long MIN_SHOW_TIME = 3000; // 3 Seconds
    private static final long MIN_TIME_BETWEEN_EVENTS = 1000; // 1 Second

    private final LinkedBlockingDeque mCallbackEvents = new LinkedBlockingDeque<>();
    private boolean upgradeInProgress = false;
    /**
     * Time the upgrade screen was first shown, or -1 until then. With -1, now minus mShowTime far
     * exceeds MIN_SHOW_TIME, so an OK with no prior upgrade is never held back.
     */
    private long mShowTime = -1;

    private WeakReference mApplication;
    private StartupActivity.InitCallback mActivityCallback;

    public CallbackEventPlayer(WeakReference application, StartupActivity.InitCallback activityCallback) {
        mApplication = application;
        mActivityCallback = activityCallback;
    }

    private void initComplete(Application application, StartupActivity.InitCallback callback) {
        AgentLibUtils.onInitializeComplete(application);
        Log.d("AgentLibUtils", "InitCallback initialize complete");
        callback.onInitComplete();
    }

    public void addEvent(Status status,
                         int stageCurrent,
                         int stageTotal,
                         int phaseCurrent,
                         int phaseTotal) {
        mCallbackEvents.add(new CallbackEvent(status, stageCurrent, stageTotal, phaseCurrent, phaseTotal));
    }

    public CallbackEvent getNextEvent() {
        Log.d(AgentLibUtils.TAG, "getNextEvent()");

        CallbackEvent event = null;
        try {
            // take blocks until an event arrives. If the thread is interrupted while waiting, null
            // is returned and run goes straight to its pause.
            event = (CallbackEvent) mCallbackEvents.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return event;
    }

    void pause() {
        try {
            Thread.sleep(MIN_TIME_BETWEEN_EVENTS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void playEvent(CallbackEvent event) {
        Application application = (Application) mApplication.get();
        StartupActivity.InitCallback callback = mActivityCallback;
        Log.d(AgentLibUtils.TAG, "playEvent() status: " + event.mStatus.name() +
                " stageProgress: " + event.mStageProgress + " stageTotal: " + event.mStageTotal +
                " phaseProgress: " + event.mPhaseProgress + " phaseTotal: " + event.mPhaseTotal);

        if (application != null && callback != null) {
            switch (event.mStatus) {
                case OK:
                    initComplete(application, callback);
                    break;
                case UPGRADE_PENDING:
                    // Only the first UPGRADE_PENDING after start, UPGRADE_COMPLETE or UPGRADE_FAIL
                    // opens the upgrade screen and records mShowTime. Later ones only update
                    // progress.
                    if (!upgradeInProgress) {
                        upgradeInProgress = true;
                        mShowTime = System.currentTimeMillis();
                        callback.onUpgradeStarted();
                    }

                    // Work out progress
                    float totalPercent = Math.min(1, (event.mStageProgress + ((float) event.mPhaseProgress / event.mPhaseTotal)) / event.mStageTotal);
                    // totalPercent is (stage + phase/phaseTotal)/stageTotal, capped at 1. For
                    // example, stage 4 of 11 with phase 2 of 1 gives (4+2)/11 ≈ 0.545. An all-zero
                    // event yields 0/0 = NaN, which Math.min passes through, so it is replaced by
                    // 0.
                    totalPercent = Float.isNaN(totalPercent) ? 0f : totalPercent;

                    Log.d("AgentLibUtils", "InitCallback upgrade pending percent: " + totalPercent);
                    callback.onUpgradeProgress(totalPercent);

                    break;
                case UPGRADE_COMPLETE:
                    upgradeInProgress = false;

                    callback.onUpgradeCompleted();
                    break;
                case UPGRADE_FAIL:
                    upgradeInProgress = false;
                    break;
                case AGENT_REMOVED_FROM_MESH:
                    // Sets the burned flag, schedules a relaunch and exits the process, so any
                    // queued events after this one are never played.
                    AgentLibUtils.setBurnedAndRestart(application);
                    break;
                case DB_CORRUPT:
                    AgentLibUtils.restartClient(application);
                    break;
                case NOT_ENOUGH_SPACE:
                    callback.onUpgradeFailed(event.mStatus);
                    break;
                default:
                    callback.onUpgradeFailed(Status.BAD_STATUS);
                    break;
            }
        } else {
            Log.e("AgentLibUtils", "InitCallback failed application: " + application + " callback: " + callback);
        }
    }

    @Override
    public void run() {
        while (true) {
            CallbackEvent event = getNextEvent();
            if (event != null) {
                // Hold back OK until the upgrade screen has been shown long enough
                if (event.mStatus == Status.OK && System.currentTimeMillis() - mShowTime < MIN_SHOW_TIME) {
                    // An OK arriving less than three seconds after the upgrade screen appeared
                    // goes back to the tail of the queue. With the pause below, it is rechecked
                    // about once a second until the time has passed.
                    mCallbackEvents.add(event);
                    continue;
                }
                playEvent(event);
            }

            pause();
        }
    }
}
