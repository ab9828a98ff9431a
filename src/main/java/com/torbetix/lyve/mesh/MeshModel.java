package com.torbetix.lyve.mesh;

import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.MeshManager.MeshErrorStatusCode;
import com.torbetix.agentlib.MeshManager.MeshManagerCallback;
import com.torbetix.agentlib.MeshManager.MeshStatus;
import com.torbetix.agentlib.MeshManager;
import com.torbetix.agentlib.NotificationManager.NotificationListener;
import com.torbetix.agentlib.NotificationManager.NotificationType;
import com.torbetix.agentlib.NotificationManager;
import com.torbetix.agentlib.Status;
import com.torbetix.lyve.util.AgentLibUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Model used to access Mesh API calls from AgentLib.
 * 
 * Provides a non-blocking interface for requesting
 * Mesh API data, as well as a notification callback
 * mechanism to notify modules when asynchronous 
 * requests return.
 */
public class MeshModel extends Handler implements MeshManager.MeshManagerCallback {
    /**
     * Poll intervals in ms: 30 s after a request is accepted, 10 s after it fails, so a failure is
     * retried sooner.
     */
    private static final long REFRESH_INTERVAL = 30000;
    private static final long ERROR_REFRESH_INTERVAL = 10000;
    private MeshManager.MeshStatus mMeshStatus;
    private MeshHealthInfo mMeshHealthInfo;
    private Status mStatus;
    
    /**
     * Agent id to AgentSyncInfo. updateMeshInfo swaps in a fully read map and does not change a
     * published one.
     */
    private HashMap mAgentSyncInfo;
    private MeshStatusNotifier mMeshStatusNotifier;
    private MeshStatusUpdater mMeshStatusUpdater;
    private NotificationManager.NotificationListener mPresenceListener;
    private PresenceNotifier mPresenceNotifier; 
    
    /**
     * Package-private so the notifier runnables can iterate it when they run on this handler.
     */
    Vector mListeners;
    // Used for overriding the values above in testing
    MeshManager.MeshStatus mTestMeshStatus;
    MeshHealthInfo mTestHealthInfo;

    public MeshModel() {
        mListeners = new Vector();
        mAgentSyncInfo = new HashMap();
        // Stays PENDING until start() issues the first request.
        mStatus = Status.PENDING;
    }
    
    /**
     * Resets the current status of the mesh.
     */
    private void cancelMeshStatus() {
        mMeshStatus = null;
    }
    
    /**
     * Rewrites any status/error pair not listed below to UNKNOWN/UNKNOWN. The pair is read through
     * the getters, so test overrides are checked, but the real fields are written, so active
     * overrides still win in the getters. NONE reaches the default branch and is rewritten to
     * UNKNOWN.
     */
    private void filterMeshStatusCombinations() {
        MeshManager.MeshStatus meshStatus = getMeshStatus();
        MeshHealthInfo healthInfo = getHealthInfo();

        boolean validCombo = true;
        switch (meshStatus) {
            case HEALTHY:
                // HEALTHY is valid with no health info or an UNKNOWN error.
                if (healthInfo != null && healthInfo.getMeshErrorStatusCode() != MeshManager.MeshErrorStatusCode.UNKNOWN) {
                    validCombo = false;
                }
                break;

            case AT_RISK:
                // Only these error codes are valid for an at-risk mesh
                validCombo = false;
                // With no health info, AT_RISK is invalid.
                if( healthInfo != null) {
                    switch (healthInfo.getMeshErrorStatusCode()) {
                        case REPLICATION_GOAL_NOT_MET:
                        case PRIMARY_COPY_OF_MOBJECT_ON_MISSING_AGENT:
                        case FREE_SPACE_LOW:
                        case AGENT_MISSING:
                            validCombo = true;
                            break;
                    }
                }
                break;

            case UNHEALTHY:
                // Only these error codes are valid for an unhealthy mesh
                validCombo = false;
                if( healthInfo != null) {
                    switch (healthInfo.getMeshErrorStatusCode()) {
                        case AGENT_MISSING:
                        case OUT_OF_REDUNDANT_STORAGE:
                            validCombo = true;
                            break;
                    }
                }
                break;

            case UNKNOWN:
                if (healthInfo != null && healthInfo.getMeshErrorStatusCode() != MeshManager.MeshErrorStatusCode.UNKNOWN) {
                    validCombo = false;
                }
                break;

            default:
                validCombo = false;
                break;
        }

        if (!validCombo) {
            Log.e("MeshModel", "Invalid mesh status/error combo: " + meshStatus.toString() + " / " + (healthInfo != null && healthInfo.getMeshErrorStatusCode() != null ? healthInfo.getMeshErrorStatusCode().name() : "null"));
            mMeshStatus = MeshManager.MeshStatus.UNKNOWN;
            // Uses empty strings, not null, for argument and URL.
            mMeshHealthInfo = new MeshHealthInfo(MeshManager.MeshErrorStatusCode.UNKNOWN, "", "");
        }
    }

    /**
     * Receives an asynchronous callback from the mesh manager,
     * and notifies any registered listeners.
     * 
     * @param status Status code indicating the status of the call.
     */
    private void notifyMeshStatusChanged(Status status) {
        mStatus = status;
        // mStatus is always recorded. Listeners are notified only when a status exists and someone
        // is listening; after stop() the status is null, so late responses notify no one.
        if (mMeshStatus != null && mListeners.size() > 0) {
            
            // A single notifier is reused. If it is posted again before it runs, each queued run
            // reports the newest status.
            if(mMeshStatusNotifier == null) {
                mMeshStatusNotifier = new MeshStatusNotifier(this, status);
            } else {
                mMeshStatusNotifier.setStatus(status);
            }

            post(mMeshStatusNotifier);
        }
    }
    
    
    final void notifyPresenceChanged()
    {
        if(mListeners.size() > 0) {
            if (mPresenceNotifier == null) {
                mPresenceNotifier = new PresenceNotifier(this);
            }

            post(mPresenceNotifier);
        }
    }

    /**
     * Requests a mesh status update after the given time elapsed.
     */
    final void periodicUpdateMeshStatus(long delay) {

        // The updater gets a snapshot of mMeshStatus. It does nothing while that is null; stop()
        // takes a queued run off.
        if(mMeshStatusUpdater == null) {
            mMeshStatusUpdater = new MeshStatusUpdater(this, mMeshStatus);
        } else {
            mMeshStatusUpdater.setStatus(this.mMeshStatus);
        }

        if( !postDelayed(mMeshStatusUpdater, delay)) {
        }
    }

    /**
     * Starts polling. mMeshStatus is set to NONE, not null, so the scheduled updater acts on its
     * first run.
     */
    private Status requestMeshStatus() {
        MeshManager meshManager = AgentLib.getInstance().getMeshManager();
        
        // Make the asynchronous request.
        Status reqStatus = meshManager.updateMeshStatus(this);
        
        // Reset the local copy of the mesh status until the response arrives.
        mMeshStatus = MeshManager.MeshStatus.NONE;
        
        long updateInterval = reqStatus == Status.OK 
                ? REFRESH_INTERVAL
                : ERROR_REFRESH_INTERVAL;
        
        periodicUpdateMeshStatus(updateInterval);

        return reqStatus;
    }

    /**
     * Runs on this handler through the notifier, before listeners are called. Each read is tried
     * up to 10 times on IllegalStateException. If every try fails, the previous map or health info
     * stays in place.
     */
    final void updateMeshInfo() {
        int tryNum;
        MeshManager meshManager = AgentLib.getInstance().getMeshManager();

        mMeshStatus = meshManager.getMeshStatus();
        Log.i("MeshModel", "updateMeshInfo: Mesh Status = " + mMeshStatus.name());

        // Get AgentSyncInfo
        HashMap agentSyncInfo = new HashMap();
        for (tryNum = 10; tryNum > 0; tryNum--) {        // Retry if exception occurs
            // Drops rows left over from a failed try.
            agentSyncInfo.clear();
            Cursor cursor = null;
            try {
                cursor = meshManager.getAgentsSyncInfo();
                if (cursor != null) {
                    for (int i = 0, numRows = cursor.getCount(); i < numRows; i++) {
                        // Rows that cannot be reached are skipped. If an agent id repeats, the
                        // later row replaces the earlier one.
                        if (cursor.moveToPosition(i)) {
                            AgentSyncInfo syncInfo = AgentSyncInfo.newFromCursor(cursor);
                            agentSyncInfo.put(syncInfo.getAgentId(), syncInfo);
                        }
                    }
                    cursor.close();
                }
                // Published only after every row has been read.
                mAgentSyncInfo = agentSyncInfo;
                break;
            } catch ( IllegalStateException e ) {
                cursor.close();
                Log.e("MeshModel", "updateMeshInfo: AgentSyncInfo exception - " + e.getMessage());
            }
        }

        // Get MeshHealthInfo
        for (tryNum = 10; tryNum > 0; tryNum--) {        // Retry if exception occurs
            Cursor cursor = null;
            try {
                cursor = meshManager.getMeshHealthIssues();
                MeshHealthInfo meshHealthInfo = null;
                if (cursor != null) {
                    // Only the first issue is kept. An empty or null cursor leaves the health info
                    // null.
                    if (cursor.getCount() != 0 && cursor.moveToPosition(0)) {
                        meshHealthInfo = MeshHealthInfo.newFromCursor(cursor);
                    }

                    cursor.close();
                }
                mMeshHealthInfo = meshHealthInfo;
                break;
            } catch ( IllegalStateException e ) {
                cursor.close();
                Log.e("MeshModel", "updateMeshInfo: MeshHealthInfo exception - " + e.getMessage());
            }
        }

        // Must come after both reads, because it checks the status and the health info as a pair.
        filterMeshStatusCombinations();
    }
    
    /**
     * Add a new listener to the listener list
     * 
     * @param listener Listener to add
     */
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }
    
    
    public MeshHealthInfo getHealthInfo() {
        // A test override, once set, wins over fetched data.
        return mTestHealthInfo != null ? mTestHealthInfo : mMeshHealthInfo;
    }

    /**
     * Returns the current mesh status.
     */
    public MeshManager.MeshStatus getMeshStatus() {
        if(mTestMeshStatus != null) {
            return mTestMeshStatus;
        } else if( mMeshStatus != null ) {
            return mMeshStatus;
        }
        
        // NONE before the first fetch and after stop().
        return MeshManager.MeshStatus.NONE;
    }
    
    public Status getStatus() {
        return mStatus;
    }
    
    public AgentSyncInfo getSyncInfo(String agentId) {
        return (AgentSyncInfo)mAgentSyncInfo.get(agentId);
    }

    @Override
    public void notifyResponse(Status status) {
        notifyMeshStatusChanged(status);
    }
    
    /**
     * Removes a listener from the listener list
     * 
     * @param listener Listener to remove
     */
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }
    
    
    /**
     * Pass nulls to clear the overrides. Listeners are notified only if a real status has been
     * fetched.
     */
    public void setTestingOverrides(MeshManager.MeshStatus meshStatus, MeshHealthInfo healthInfo) {
        mTestMeshStatus = meshStatus;
        mTestHealthInfo = healthInfo;

        filterMeshStatusCombinations();
        
        notifyMeshStatusChanged(Status.OK);
    }

    /**
     * Start this module and request an initial mesh status from the API.
     */
    public Status start() {
        // Registers the presence listener only once, however many times start() is called.
        if (mPresenceListener == null) {
            mPresenceListener = new NotificationManager.NotificationListener() {
                @Override
                public void onNotify(NotificationManager.NotificationType nt) {
                    notifyPresenceChanged();
                }
            };

            // Register the listener
            AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.AGENT_PRESENCE_CHANGE, mPresenceListener);
        }

        mStatus = requestMeshStatus();

        return mStatus;
    }

    /**
     * Stop this module and reset the mesh status.
     */
    public void stop() {
        if (mPresenceListener != null) {
            // Unregister the listener
            AgentLib.getInstance().getNotificationManager().unregisterListener(NotificationManager.NotificationType.AGENT_PRESENCE_CHANGE, mPresenceListener);
            mPresenceListener = null;
        }

        // Clearing the status silences listener notifications; the queued poll is taken off, so a
        // start() after this begins one chain, not a second beside it.
        cancelMeshStatus();
        removeCallbacks(mMeshStatusUpdater);
    }

    /**
     * Callback interface used to notify listeners
     * of asynchronous events.
     */
    public interface Listener {
        /**
         * Called when an asynchronous mesh call has returned.
         * 
         * @param status Status code indicating the status of the call.
         */
        void notifyMeshStatusChanged(Status status);

        /**
         * Called when a presence change notification occurs
         */
        void notifyPresenceChanged();
    }

    /**
     * Runnable posted to the model's handler to notify
     * listeners of a mesh status change.
     */
    static class MeshStatusNotifier implements Runnable {
        /**
         * Weak reference, so a queued notifier does not keep the model alive.
         */
        private WeakReference mMeshModel;
        private Status mStatus;

        public MeshStatusNotifier(MeshModel meshModel, Status status) {
            mMeshModel =  new WeakReference(meshModel);

            mStatus = status;
        }

        @Override
        public void run() {
            MeshModel model = null;
            if (mMeshModel != null) {
                model = (MeshModel)mMeshModel.get();
            }

            // Refreshes the model first so listeners read current values from its getters. If the
            // model is gone, the event is dropped.
            if (model != null) {
                // Update mesh info each time status changes
                model.updateMeshInfo();

                for (Iterator iter = model.mListeners.iterator(); iter.hasNext();) {
                    ((Listener)iter.next()).notifyMeshStatusChanged(mStatus);
                }
            }
        }

        public void setStatus(Status status) {
            mStatus = status;
        }
    }

    /**
     * Runnable used to periodically request mesh status
     * updates and schedule the next request.
     */
    static class MeshStatusUpdater implements Runnable {
        /**
         * Weak reference, so a pending poll does not keep the model alive.
         */
        private WeakReference mMeshModel;
        private MeshManager.MeshStatus mMeshStatus;

        public MeshStatusUpdater(MeshModel meshModel, MeshManager.MeshStatus meshStatus) {
            mMeshModel = new WeakReference(meshModel);
            mMeshStatus = meshStatus;
        }

        @Override
        public void run() {
            try {
                // A null status means stop() cleared it. The run returns without rescheduling, which
                // ends the chain.
                if (mMeshStatus != null) {
                    MeshModel model = null;
                    if (mMeshModel != null){
                        model = (MeshModel)mMeshModel.get();
                    }

                    if (model != null) {
                        // Make sure to request an updated mesh status
                        Status status = AgentLib.getInstance().getMeshManager().updateMeshStatus(model);
                        if (status != Status.OK) {
                            Log.e("MeshModel", "UpdateMeshStatus failed:" + status.toString());
                        }
                        // This value is mainly logged. The scheduling call below replaces it with the
                        // model's own mMeshStatus through setStatus.
                        mMeshStatus = AgentLib.getInstance().getMeshManager().getMeshStatus();
                        Log.i("MeshModel", "notifyMeshStatusChanged: Mesh Status = " + mMeshStatus.name());
                        // Set up the next request: 30 s after success, 10 s after an error
                        long updateInterval = status == Status.OK
                                ? 30000L
                                : 10000L;

                        // Each run schedules the next one. This is the only place the chain continues.
                        model.periodicUpdateMeshStatus(updateInterval);
                    }
                }
            } catch (Exception e) {
                // Any exception ends the chain, because nothing is rescheduled. The quieter log covers
                // the case where AgentLib is not yet initialized.
                if (!AgentLibUtils.isAgentLibInitialized()) {
                    Log.d("MeshModel", "AgentLib is not initialized.");
                } else {
                    Log.d("MeshModel", "Error attempting to update mesh status!");
                    e.printStackTrace();
                }
            }
        }

        public void setStatus(MeshManager.MeshStatus meshStatus) {
            mMeshStatus = meshStatus;
        }
    }

    /**
     * Runnable posted to the model's handler to inform
     * listeners that the mesh peers have changed.
     */
    static class PresenceNotifier implements Runnable {
        /**
         * Weak reference, so a queued notification does not keep the model alive.
         */
        private WeakReference mMeshModel;
        public PresenceNotifier(MeshModel model){
            mMeshModel =  new WeakReference(model);
        }
        @Override
        public void run() {
            MeshModel model = null;
            if (mMeshModel != null) {
                model = (MeshModel)mMeshModel.get();
            }

            // If the model has been collected, the presence change is dropped without notice.
            if (model != null) {
                for (Iterator iter = model.mListeners.iterator(); iter.hasNext();) {
                    Listener listener = (Listener)iter.next();
                    listener.notifyPresenceChanged();
                }
            }
        }
    }
}
