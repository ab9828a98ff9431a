/*
 * Replays a fixed list of CallbackEvents into an AgentLibInitCallback's onNotify as if AgentLib
 * were reporting. This lets the startup screen's handling of each scripted sequence be exercised
 * without a real initialization. run walks the list once in order, calling onNotify for each entry
 * and then sleeping TIME_BETWEEN_STATES, which is zero. The events therefore arrive together, and
 * their spacing comes from the player.
 */
package com.torbetix.lyve.util;

import com.torbetix.agentlib.Status;

import java.util.Arrays;
import java.util.List;

class InitSimulator implements Runnable {
    public static final List SIMPLE_INIT = Arrays.asList(
            // Simple initialization (agent has not been upgraded)
            new CallbackEvent(Status.OK));

    /**
     * The player holds this OK until three seconds after the first UPGRADE_PENDING opened the
     * upgrade screen.
     */
    public static final List UPGRADE_FLASH = Arrays.asList(
            // Upgrade that completes right away
            new CallbackEvent(Status.UPGRADE_PENDING, 4, 11, 2, 1),
            new CallbackEvent(Status.UPGRADE_COMPLETE, 11, 11, 1, 1),
            new CallbackEvent(Status.OK));

    public static final List UPGRADE_SUCCESS = Arrays.asList(
            // Agent upgrade started
            new CallbackEvent(Status.UPGRADE_PENDING, 4, 11, 2, 1),

            // Agent upgrade in progress
            new CallbackEvent(Status.UPGRADE_PENDING, 8, 11, 2, 1),

            new CallbackEvent(Status.UPGRADE_PENDING, 9, 11, 2, 1),
            new CallbackEvent(Status.UPGRADE_PENDING, 10, 11, 2, 1),

            // Agent upgrade complete for this phase
            new CallbackEvent(Status.UPGRADE_COMPLETE, 11, 11, 1, 1),

            // Agent library initialized
            new CallbackEvent(Status.OK));

    /**
     * The zero-count UPGRADE_PENDING shows progress 0 because its 0/0 NaN is mapped to 0.
     * NOT_ENOUGH_SPACE is forwarded as is, while FAIL in UPGRADE_FAILURE_UNKNOWN becomes
     * BAD_STATUS.
     */
    public static final List UPGRADE_FAILURE_STORAGE = Arrays.asList(
            new CallbackEvent(Status.UPGRADE_PENDING),

            new CallbackEvent(Status.UPGRADE_FAIL),
            new CallbackEvent(Status.NOT_ENOUGH_SPACE));

    public static final List UPGRADE_FAILURE_CORRUPT = Arrays.asList(
            new CallbackEvent(Status.UPGRADE_PENDING),

            new CallbackEvent(Status.UPGRADE_FAIL),
            new CallbackEvent(Status.DB_CORRUPT));

    public static final List UPGRADE_FAILURE_UNKNOWN = Arrays.asList(
            new CallbackEvent(Status.UPGRADE_PENDING),

            new CallbackEvent(Status.UPGRADE_FAIL),
            new CallbackEvent(Status.FAIL));

    /**
     * The player restarts the process on AGENT_REMOVED_FROM_MESH, so the trailing OK is not
     * played.
     */
    public static final List BURNED = Arrays.asList(
            new CallbackEvent(Status.AGENT_REMOVED_FROM_MESH),
            new CallbackEvent(Status.OK));

    private final long TIME_BETWEEN_STATES = 0;

    /**
     * Index of the next entry to send. It is never reset, so an instance runs its list only once.
     */
    private int mStatusIndex = 0;
    private List mSimulation;
    private AgentLibInitCallback mAgentLibInitCallback;

    public InitSimulator(AgentLibInitCallback callback, List simulation) {
        mSimulation = simulation;
        mAgentLibInitCallback = callback;
    }

    void delay() {
        try {
            Thread.sleep(TIME_BETWEEN_STATES);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        while (mStatusIndex < mSimulation.size()) {
            CallbackEvent event = (CallbackEvent) mSimulation.get(mStatusIndex);
            mAgentLibInitCallback.onNotify(event.mStatus,
                    event.mStageProgress,
                    event.mStageTotal,
                    event.mPhaseProgress,
                    event.mPhaseTotal);
            mStatusIndex++;
            delay();
        }
    }
}
