/*
 * Tracks the agent library's copying progress and a count of mesh agents that still hold
 * unreplicated content, and pushes both to registered listeners. A lazily created singleton
 * registers with the library's notification manager. Copying-status notifications run
 * updateCopyingStats on a pool thread; it copies the library's CopyingStatus into mCurrentStats
 * under mCopyLock, then notifyListeners delivers the stats to ICopyListener objects when they
 * differ from the last delivery. Mesh, presence and remote-location notifications start
 * countUnfinished on a new thread, which passes its count to IUnfinishedCountListener objects. The
 * power-copy switch is saved in Settings and holds a wake lock while on; the lock is released once
 * copying reaches DONE.
 */
package com.torbetix.lyve.util;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.torbetix.agentlib.AgentCursor;
import com.torbetix.agentlib.AgentEntity;
import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.BrowserParameters;
import com.torbetix.agentlib.CopyingStatus;
import com.torbetix.agentlib.Id;
import com.torbetix.agentlib.MeshAgent;
import com.torbetix.agentlib.MeshManager;
import com.torbetix.agentlib.Mobject;
import com.torbetix.agentlib.NotificationManager;
import com.torbetix.lyve.AveryApplication;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PowerCopyModel {
    static final String TAG = LyveLog.makeTag(PowerCopyModel.class);
    /**
     * When true, the constructor starts DebugTask to simulate progress, and updateCopyingStats and
     * updateIngestionStats ignore real updates so they cannot overwrite the simulation.
     */
    private static boolean DEBUGGING = false;
    private static PowerCopyModel sInstance;
    /**
     * Boxed so that null means not yet read from Settings; isPowerCopyOn loads it on first use and
     * setPowerCopy keeps it current afterwards.
     */
    private Boolean mOn;
    /**
     * Both listener sets are read and changed only inside methods synchronized on this model, and
     * adding a listener twice has no effect.
     */
    private HashSet mCopyListeners = new HashSet();
    private HashSet mUnfinishedListeners = new HashSet();
    /**
     * Live stats, written by updateCopyingStats, updateIngestionStats and DebugTask; mLastStats
     * holds the snapshot last delivered, so notifyListeners can skip deliveries that would repeat
     * it.
     */
    final CopyStats mCurrentStats = new CopyStats(this);
    private final CopyStats mLastStats = new CopyStats(this);
    /**
     * Counts DebugTask ticks spent in WAITING.
     */
    int mDebugWaitingCounter;
    /**
     * Guards the copy of CopyingStatus into mCurrentStats and the copyTotal reset after it, so
     * getPercentCopied never reads between them. It is a separate lock from this object's monitor,
     * which the listener methods use.
     */
    final Object mCopyLock = new Object();
    private int mUnfinishedCount;
    /**
     * Set by registerListener so that the next notifyListeners delivers even when the stats are
     * unchanged; cleared by that delivery.
     */
    private boolean mForceInit;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Display name from the last countUnfinished that found a qualifying agent; it stays null
     * until then and keeps its old value when a later count finds none.
     */
    private String mAgentWithMostAttention = null;
    /**
     * Static and registered once, in getInstance; it looks up the singleton on each notification,
     * and notification types other than COPYING_STATUS_CHANGED do nothing.
     */
    private static NotificationManager.NotificationListener mALNotificationListener = new NotificationManager.NotificationListener() {
        public void onNotify(NotificationManager.NotificationType type) {
            switch(type) {
                case COPYING_STATUS_CHANGED:
                    Log.d(PowerCopyModel.TAG, "COPYING_STATUS_CHANGED --> PowerCopyModel::updateCopyingStats()");
                    PowerCopyModel.getInstance().updateCopyingStats();
                default:
            }
        }
    };

    private PowerCopyModel() {
        if(DEBUGGING) {
            (new Timer()).scheduleAtFixedRate(new DebugTask(this), 10000L, 1000L);
        }

        // Reloads the saved switch, writes it back, applies the wake lock and makes a first
        // notifyListeners call, which at this point finds no listeners because getInstance
        // registers them after construction.
        this.setPowerCopy(this.isPowerCopyOn());
    }

    /**
     * Runs on the thread started by updateUnfinishedCount. With no replication target in the mesh,
     * the count is 0 and listeners are still told. Otherwise each agent from the replication
     * cursor counts only if it is in the mesh, is not a replication target, is OFFLINE and has at
     * least one NOT_REPLICATED mobject. Example: A offline with 12 missing, B offline with 30, C
     * online with 50 gives a count of 2, with B as the agent needing most attention.
     */
    final void countUnfinished() {

        Log.d(TAG, "countUnfinished");
        int unFinishedCount = 0;
        
        MeshManager meshManager = AgentLib.getInstance().getMeshManager();
        
        if (AgentLib.getInstance().meshHasReplicationTarget()) {
            List<MeshAgent> agents = meshManager.getAllMeshAgents();
            // Keyed by mesh agent id so that each cursor entry can be matched to its presence and
            // display name.
            Map<Object, MeshAgent> agentMap = new HashMap<Object, MeshAgent>();

            for (MeshAgent mr : agents) {
                agentMap.put(mr.getId(), mr);
            }

            AgentCursor mobjectCursor = null;
            try {
                mobjectCursor = AgentLib.getInstance().getContentBrowser().getAgentsForReplication(BrowserParameters.Default());
                if ( mobjectCursor != null ) {
                    Log.d(TAG, "agent count = " + mobjectCursor.getCount());
                    long maxBlobsMissing = 0;
                    int idx;
                    int count = mobjectCursor.getCount();
                    for ( idx = 0; idx < count; ++idx ) {
                        AgentEntity agentEntity = mobjectCursor.getEntity(idx);
                        if ( agentEntity != null ) {
                            long agentId = agentEntity.getId();
                            // Entries with id -1 are skipped before any lookup.
                            if ( agentId == -1 ) continue;
                            String name = "";
                            MeshAgent meshAgent = agentMap.get(agentId);
                            if ( meshAgent != null ) {
                                name = meshAgent.getDisplayName();
                                Log.d(TAG, "name = " + name);
                            }
                            // Agents that are not in the mesh, or are replication targets
                            // themselves, are skipped after their name is logged.
                            if ( meshAgent == null || meshAgent.isReplicationTarget() ) continue;
                            boolean isOffline = (meshAgent.getPresence() == MeshManager.Presence.OFFLINE);
                            BrowserParameters browserParameters = BrowserParameters.Default();
                            browserParameters.setAgentId(new Id(agentEntity.getId()));
                            browserParameters.setFilters(EnumSet.of( Mobject.FilterFlags.NOT_REPLICATED));
                            // Counts this agent's mobjects that are not yet replicated, in a
                            // separate query for each agent.
                            long missingBlobs = AgentLib.getInstance().getContentBrowser().countMobjects(browserParameters);
                            Log.d(TAG, "    agent: " + name + " getBlobsToUpload = " + missingBlobs + ", offLine?=" + isOffline);
                            // Online agents never count, however much they lack. The strict
                            // comparison means a tie keeps the first agent found.
                            if ( isOffline && missingBlobs > 0 ) {
                                unFinishedCount++;
                                if ( missingBlobs > maxBlobsMissing ) {
                                    maxBlobsMissing = missingBlobs;
                                    mAgentWithMostAttention = name;
                                }
                            }
                        }
                    }
                }
            }
            catch (IllegalStateException e) {
                Log.e(TAG, "calculateBadgeCount: " + "AgentSyncInfo exception - " + e.getMessage());
            }
            finally {
                // The cursor is closed on every path, including after the exception.
                if ( mobjectCursor != null ) {
                    mobjectCursor.close();
                }
            }

        }

        Log.d(TAG, "Attention Needed count = " + unFinishedCount);
        // Published on every run, even when unchanged, so listeners are called after each recount.
        mUnfinishedCount = unFinishedCount;
        notifyUnfinishedListeners();
    }

    public static PowerCopyModel getInstance() {
        if(sInstance == null) {
            // sInstance is assigned before the calls below, so the nested getInstance returns this
            // same object instead of constructing again.
            sInstance = new PowerCopyModel();
            AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.COPYING_STATUS_CHANGED, mALNotificationListener);
            NotifUtil instance = NotifUtil.getInstance();
            // Registering NotifUtil forces an immediate delivery of the current stats to it.
            getInstance().registerListener(instance);
            // One shared listener handles all three notification types below; each one triggers a
            // full recount.
            NotificationManager.NotificationListener listener = new UnfinishedListener(sInstance);
            AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.REMOTE_BLOB_LOCATION_INFO_CHANGED, listener);
            AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.AGENT_CHANGED_IN_MESH, listener);
            AgentLib.getInstance().getNotificationManager().registerListener(NotificationManager.NotificationType.AGENT_PRESENCE_CHANGE, listener);
        }

        return sInstance;
    }

    /**
     * Synchronized on this model, so listeners run under its monitor on whichever thread called
     * this: a pool thread, DebugTask's timer, or the caller of a public setter.
     */
    final synchronized void notifyListeners() {
        int size = this.mCopyListeners == null?0:this.mCopyListeners.size();
        Log.i(TAG, "notifyListeners() #listeners?=" + size + ", forceInit?=" + this.mForceInit);
        // equals ignores bytes, images and videos left, so a change only in those does not notify.
        // The override flag is never copied into mLastStats, so a snapshot with the flag set
        // always counts as changed.
        if(!this.mForceInit && this.mCurrentStats.equals(this.mLastStats)) {
            Log.i(TAG, "notifyListeners() skipping notifications, mCurrentStats= " + this.mCurrentStats);
        } else {
            this.mForceInit = false;
            // Copied before listeners run, so a listener that triggers another update is compared
            // against the new snapshot.
            this.mLastStats.set(this.mCurrentStats);
            if(this.mCopyListeners.isEmpty()) {
                Log.i(TAG, "no registered listeners found!");
            }

            int i = 0;
            Iterator iterator = this.mCopyListeners.iterator();

            while(iterator.hasNext()) {
                ICopyListener listener = (ICopyListener)iterator.next();

                try {
                    Log.d(TAG, i + ") for a listener -> onCopyChanged() " + this.mCurrentStats.toString());
                    // Listeners receive the live mCurrentStats object, so its values can change
                    // after the call returns.
                    listener.onCopyChanged(this.mCurrentStats);
                } catch (Exception e) {
                    ;
                }

                ++i;
            }
        }

    }

    private synchronized void notifyUnfinishedListeners() {
        Iterator iterator = this.mUnfinishedListeners.iterator();

        while(iterator.hasNext()) {
            IUnfinishedCountListener listener = (IUnfinishedCountListener)iterator.next();
            // Calls run on the counting thread while this model's monitor is held.
            listener.onUnfinishedCountChanged(this.mUnfinishedCount);
        }

    }

    /**
     * Every call starts a new thread; runs that overlap publish in the order they finish, so the
     * last one to finish sets mUnfinishedCount.
     */
    final void updateUnfinishedCount() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                PowerCopyModel.this.countUnfinished();
            }
        });
        t.start();
    }

    public String getAgentWithMostAttention() {
        Log.d(TAG, "getAgentWithMostAttention = " + mAgentWithMostAttention);
        return mAgentWithMostAttention;
    }

    public int getCopyingRemaining() {
        return this.mCurrentStats.copyRemaining;
    }

    public int getCopyingTotal() {
        return this.mCurrentStats.copyTotal;
    }

    public int getPercentCopied() {
        // DONE gives 100; a zero copyTotal gives 0; otherwise floor(100 - remaining/total*100).
        // Example: 33 left of 120 gives 100 - 27.5 = 72.5, which becomes 72.
        synchronized(this.mCopyLock) {
            return !this.mCurrentStats.isDone()?(this.mCurrentStats.copyTotal > 0?(int)Math.round(Math.floor((double)(100.0F - (float)this.mCurrentStats.copyRemaining / (float)this.mCurrentStats.copyTotal * 100.0F))):0):100;
        }
    }

    public int getPercentIngested() {
        // Same formula for ingestion, but with no DONE shortcut and no lock. Example: 0 left of 10
        // gives 100; a zero total gives 0.
        return this.mCurrentStats.ingestTotal > 0?(int)Math.round(Math.floor((double)(100.0F - (float)this.mCurrentStats.ingestRemaining / (float)this.mCurrentStats.ingestTotal * 100.0F))):0;
    }

    public boolean isDone() {
        return this.mCurrentStats.isDone();
    }

    public boolean isIdle() {
        return this.mCurrentStats.isIdle();
    }

    public boolean isIngesting() {
        return this.mCurrentStats.isIngesting();
    }

    public boolean isPowerCopyOn() {
        if(this.mOn == null) {
            this.mOn = Boolean.valueOf(Settings.getInstance().isPowerCopyOn());
        }

        return this.mOn.booleanValue();
    }

    public boolean isTransferring() {
        return this.mCurrentStats.isTransferring();
    }

    public boolean isWaiting() {
        return this.mCurrentStats.isWaiting();
    }

    public int numAgentsNeedAttention() {
        // Uses the cached result of the last countUnfinished without recounting, and gives 0
        // unless this device is connected and the mesh has a replication target.
        boolean hasReplication = AgentLibUtils.hasReplicationTarget();
        boolean isNetworkOn = NetworkUtils.isNetworkConnected(AveryApplication.getAppContext());
        Log.d(TAG, "numAgentNeedAttention() hasRepTarget?=" + hasReplication + ", thisDeviceOnline?=" + isNetworkOn );

        int needAttention = 0;

        if ( isNetworkOn && hasReplication ) {
            needAttention = mUnfinishedCount;
            Log.d(TAG, "numNeedAttention = " + needAttention);
        }

        return needAttention;
    }

    /**
     * Counts this device's mobjects that are not yet replicated: all categories when the mesh has
     * a video replication target, images only otherwise, and 0 with no replication target at all.
     * The long count is cast to int.
     */
    public int numRemainingLocalBackup() {
        int numRemaining = 0;
        boolean hasVideoReplication = false;
        boolean hasReplication = AgentLibUtils.hasReplicationTarget();
        if ( hasReplication ) {

            if ( AgentLib.getInstance().meshHasVideoReplicationTarget() )
                hasVideoReplication = true;

            EnumSet<Mobject.CategoryFlags> categoryFilter = hasVideoReplication ? null : EnumSet.of( Mobject.CategoryFlags.IMAGE );
            // Its own query: the Backup grid's cached adapter keeps the count of its last refresh,
            // which follows the agent only while a grid shows it, and two seconds late.
            BrowserParameters parameters = BrowserParameters.Default();
            parameters.setAgentId(new Id(AgentLibUtils.getThisMeshAgent().getId()));
            if ( categoryFilter != null ) {
                parameters.setCategories(categoryFilter /* All or Image-only */ );
            }
            parameters.setFilters(EnumSet.of( Mobject.FilterFlags.NOT_REPLICATED));
            numRemaining = (int) AgentLib.getInstance().getContentBrowser().countMobjects(parameters);
        }

        return numRemaining;
    }

    public void overrideOfflineUpdate() {
        // Raising the flag makes the stats differ from mLastStats, so listeners are notified and
        // see foundWaitStatus true during the call. Clearing it afterwards makes the next ordinary
        // update look changed again.
        this.mCurrentStats.overrideOfflineState = true;
        Log.d(TAG, "overrideOfflineUpdate()");
        this.notifyListeners();
        this.mCurrentStats.overrideOfflineState = false;
    }

    public synchronized void registerListener(ICopyListener listener) {
        Log.i(TAG, "registerListener: " + listener);
        this.mCopyListeners.add(listener);
        // The forced delivery goes to every registered listener, not only the new one.
        this.mForceInit = true;
        this.notifyListeners();
    }

    public synchronized void registerUnfinishedListener(IUnfinishedCountListener listener) {
        Log.i(TAG, "registerUnfinishedListener: " + listener);
        this.mUnfinishedListeners.add(listener);
        // The new listener gets its first count later, from the background thread.
        this.updateUnfinishedCount();
    }

    /**
     * Order: cache, persist, wake lock, notify. The switch is not part of CopyStats, so the notify
     * is skipped unless the stats changed for other reasons or a registration forced it.
     */
    public void setPowerCopy(boolean ison) {
        this.mOn = Boolean.valueOf(ison);
        Settings.getInstance().setPowerCopy(this.mOn);
        this.setWakeLock(this.mOn.booleanValue());
        Log.d(TAG, "setPowerCopy() calls notifyListeners!");
        this.notifyListeners();
    }

    /**
     * The lock is created on first use and acquired without a timeout only if not already held.
     * Releasing also drops the reference, so the next acquire creates a new lock. Exceptions are
     * dropped, leaving the lock as it was.
     */
    public void setWakeLock(boolean wakey) {
        if(this.mWakeLock == null) {
            PowerManager powerManager = (PowerManager)AveryApplication.getInstance().getSystemService(Context.POWER_SERVICE);
            this.mWakeLock = powerManager.newWakeLock(536870913, PowerCopyModel.class.getName());
        }

        try {
            if(wakey) {
                if(!this.mWakeLock.isHeld()) {
                    this.mWakeLock.acquire();
                }
                Log.i(TAG, "setWakeLock aquiring wake lock");
            } else {
                if(this.mWakeLock.isHeld()) {
                    this.mWakeLock.release();
                }

                this.mWakeLock = null;
                Log.i(TAG, "setWakeLock releasing wake lock");
            }
        } catch (Exception e) {
            ;
        }

    }

    public synchronized void unregisterListener(ICopyListener listener) {
        Log.i(TAG, "unregisterListener: " + listener);
        this.mCopyListeners.remove(listener);
    }

    public synchronized void unregisterUnfinishedListener(IUnfinishedCountListener listener) {
        Log.i(TAG, "unregisterUnfinishedListener: " + listener);
        this.mUnfinishedListeners.remove(listener);
    }

    /**
     * Does nothing while DEBUGGING. Otherwise, on a pool thread, it copies the library status
     * under mCopyLock, then releases the wake lock if DONE and notifies. If the library is not
     * initialized, the stats stay as they were and the notify usually finds nothing changed.
     */
    public void updateCopyingStats() {
        if(!DEBUGGING) {
            ThreadPoolUtils.execute(new Runnable() {
                                        public void run() {
                                            CopyingStatus copyingStatus = null;
                                            synchronized (PowerCopyModel.this.mCopyLock) {
                                                try {
                                                    if (AgentLibUtils.isAgentLibInitialized()) {
                                                        copyingStatus = AgentLib.getInstance().getCopyingStatus();
                                                        Log.d(PowerCopyModel.TAG, "*** AgentLib\'s copyingStatus set = " + copyingStatus.toString());
                                                        PowerCopyModel.this.mCurrentStats.set(copyingStatus);

                                                        // With nothing left, copyTotal is forced to 0, so
                                                        // getPercentCopied gives 0 unless the state is DONE.
                                                        // Example: IDLE with 0 left of a last maximum of 40
                                                        // gives 0%, and DONE gives 100%.
                                                        if (PowerCopyModel.this.mCurrentStats.copyRemaining == 0) {
                                                            PowerCopyModel.this.mCurrentStats.copyTotal = 0;
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();

                                                }
                                            }

                                            if (PowerCopyModel.this.isDone()) {
                                                // Done outside mCopyLock; this switches off the wake
                                                // lock only, and the saved power-copy setting stays
                                                // on.
                                                PowerCopyModel.this.setWakeLock(false);
                                            }

                                            Log.d(PowerCopyModel.TAG, "updateCopyingStats() --> notifyListeners");
                                            PowerCopyModel.this.notifyListeners();
                                            String statusDebug = copyingStatus == null ? "null" : copyingStatus.toString();
                                            Log.d(PowerCopyModel.TAG, "%complete: " + PowerCopyModel.this.getPercentCopied() + " status: " + statusDebug);
                                        }
                                    }
            );
        }

    }

    /**
     * Written without a lock. Ingest counts are part of equals, so any change here leads to a
     * delivery.
     */
    public void updateIngestionStats(int total, int remaining) {
        if(!DEBUGGING) {
            this.mCurrentStats.ingestTotal = total;
            this.mCurrentStats.ingestRemaining = remaining;
            this.notifyListeners();
        }

    }

    /**
     * Snapshot of copying and ingestion progress. Two instances are equal when their state, ingest
     * counts, copy counts and override flag match.
     */
    public static class CopyStats {
      CopyingStatus.CopyingState state;
      int ingestTotal;
      int ingestRemaining;
      int copyTotal;
      int copyRemaining;
      boolean overrideOfflineState;
      private long bytesLeftToCopy;
      private int imagesLeftToCopy;
      private int videosLeftToCopy;
      private long lastMaxBytesLeftToCopy;
      final PowerCopyModel powerCopyModel;

      public CopyStats(PowerCopyModel powerCopyModel) {
        super();
        this.powerCopyModel = powerCopyModel;
      }

      public boolean equals(Object other) {
        boolean isEq = false;
        if(other != null && other instanceof CopyStats) {
          CopyStats otherStats = (CopyStats)other;
          isEq = this.state == otherStats.state && this.ingestTotal == otherStats.ingestTotal && this.ingestRemaining == otherStats.ingestRemaining && this.copyTotal == otherStats.copyTotal && this.copyRemaining == otherStats.copyRemaining && this.overrideOfflineState == otherStats.overrideOfflineState;
        }

        return isEq;
      }

      /**
       * True only while overrideOfflineUpdate is delivering.
       */
      public boolean foundWaitStatus() {
        return this.overrideOfflineState;
      }

      public long getBytesLeftToCopy() {
        return this.bytesLeftToCopy;
      }

      public CopyingStatus.CopyingState getCopyingState() {
        return this.state;
      }

      public int getImagesLeftToCopy() {
        return this.imagesLeftToCopy;
      }

      public long getLastMaxBytesLeftToCopy() {
        return this.lastMaxBytesLeftToCopy;
      }

      /**
       * Byte-based and truncated: 300 bytes left of a maximum of 1200 gives 1 - 0.25 = 0.75, so
       * 75. It gives 100 when either value is 0.
       */
      public int getPercentDone() {
        int percentDone = 100;
        if( this.bytesLeftToCopy != 0 && this.lastMaxBytesLeftToCopy != 0 ) {
          double percentRemaining = 1.0D - (double)this.bytesLeftToCopy / (double)this.lastMaxBytesLeftToCopy;
          percentDone = (int) (100.0D * percentRemaining);
          Log.d(PowerCopyModel.TAG, "getPercentDone() % :"+100.0D * percentRemaining);
        }
        return percentDone;
      }

      public String getStateStr() {
        return this.state == null?"null":this.state.name();
      }

      public int getVideosLeftToCopy() {
        return this.videosLeftToCopy;
      }

      public int hashCode() {
        return this.toString().hashCode();
      }

      public boolean isDone() {
        return this.state != null && this.state == CopyingStatus.CopyingState.DONE;
      }

      public boolean isIdle() {
        return this.state != null && this.state == CopyingStatus.CopyingState.IDLE;
      }

      public boolean isIngesting() {
        return this.state != null && this.state == CopyingStatus.CopyingState.INGESTING;
      }

      public boolean isTransferring() {
        return this.state != null && this.state == CopyingStatus.CopyingState.TRANSFERRING;
      }

      public boolean isWaiting() {
        return this.state != null && this.state == CopyingStatus.CopyingState.WAITING;
      }

      /**
       * Copy counts arrive as longs and are cast to int; copyTotal comes from the last maximum
       * blob count. Ingest counts and the override flag are left unchanged.
       */
      public void set(CopyingStatus status) {
        this.state = status.getCopyingState();
        this.copyTotal = (int)status.getLastMaxNumBlobs();
        this.copyRemaining = (int)status.getNumBlobs();
        this.imagesLeftToCopy = status.getImagesLeftToCopy();
        this.videosLeftToCopy = status.getVideosLeftToCopy();
        this.bytesLeftToCopy = status.getBytesLeftToCopy();
        this.lastMaxBytesLeftToCopy = status.getLastMaxBytesLeftToCopy();
      }

      /**
       * Copies every field except overrideOfflineState.
       */
      public void set(CopyStats cs) {
        this.state = cs.state;
        this.ingestTotal = cs.ingestTotal;
        this.ingestRemaining = cs.ingestRemaining;
        this.copyTotal = cs.copyTotal;
        this.copyRemaining = cs.copyRemaining;
        this.imagesLeftToCopy = cs.imagesLeftToCopy;
        this.videosLeftToCopy = cs.videosLeftToCopy;
        this.bytesLeftToCopy = cs.bytesLeftToCopy;
        this.lastMaxBytesLeftToCopy = cs.lastMaxBytesLeftToCopy;
      }

      /**
       * Used in logging and as the basis of hashCode.
       */
      public String toString() {
        String stateStr = this.state == null?"null":this.state.name();
        return stateStr + " img:" + this.getImagesLeftToCopy() + ", video:" + this.getVideosLeftToCopy() + " %=" + this.getPercentDone() + ", waitOverride?=" + this.overrideOfflineState;
      }
    }

    public interface ICopyListener {
      /**
       * Called under the model's monitor on the notifying thread.
       */
      void onCopyChanged(CopyStats stats);
    }

    public interface IUnfinishedCountListener {
      /**
       * Called on the counting thread under the model's monitor; exceptions are not caught there,
       * so one that throws stops the calls to the rest.
       */
      void onUnfinishedCountChanged(int unfinishedUploadCount);
    }

    /**
     * Scheduled every second after ten seconds. It moves mCurrentStats through a scripted cycle
     * and then notifies, whatever the state.
     */
    private static class DebugTask extends TimerTask {
      final PowerCopyModel powerCopyModel;
      private final int STEP_SIZE = 5;

      public DebugTask(PowerCopyModel powerCopyModel) {
        this.powerCopyModel = powerCopyModel;
        this.powerCopyModel.mCurrentStats.state = CopyingStatus.CopyingState.INGESTING;
      }

      public void run() {
        switch(this.powerCopyModel.mCurrentStats.state) {
          case INGESTING:
            // Ingestion starts at 100/100 and drops by 20 each tick; at 0 it moves to WAITING with
            // copying at 100/100.
            if(this.powerCopyModel.mCurrentStats.ingestTotal == 0) {
              this.powerCopyModel.mCurrentStats.ingestTotal = 100;
              this.powerCopyModel.mCurrentStats.ingestRemaining = 100;
            } else if(this.powerCopyModel.mCurrentStats.ingestRemaining == 0) {
              this.powerCopyModel.mDebugWaitingCounter = 0;
              this.powerCopyModel.mCurrentStats.state = CopyingStatus.CopyingState.WAITING;
              this.powerCopyModel.mCurrentStats.copyTotal = 100;
              this.powerCopyModel.mCurrentStats.copyRemaining = 100;
            } else {
              this.powerCopyModel.mCurrentStats.ingestRemaining -= 20;
            }
            break;
          case WAITING:
            // The counter is checked before it is incremented, so WAITING lasts seven ticks.
            if(this.powerCopyModel.mDebugWaitingCounter > 5) {
              this.powerCopyModel.mCurrentStats.state = CopyingStatus.CopyingState.TRANSFERRING;
            }

            ++this.powerCopyModel.mDebugWaitingCounter;
            break;
          case TRANSFERRING:
            if(this.powerCopyModel.mCurrentStats.copyTotal == 0) {
              this.powerCopyModel.mCurrentStats.copyTotal = 100;
              this.powerCopyModel.mCurrentStats.copyRemaining = 100;
            } else if(this.powerCopyModel.mCurrentStats.copyRemaining == 50) {
              this.powerCopyModel.mCurrentStats.state = CopyingStatus.CopyingState.IDLE;
            } else if(this.powerCopyModel.mCurrentStats.copyRemaining == 30) {
              this.powerCopyModel.mCurrentStats.copyRemaining -= 5;
              this.powerCopyModel.mCurrentStats.ingestTotal = 0;
              this.powerCopyModel.mCurrentStats.state = CopyingStatus.CopyingState.INGESTING;
            } else if(this.powerCopyModel.mCurrentStats.copyRemaining == 0) {
              this.powerCopyModel.mCurrentStats.ingestTotal = 100;
              this.powerCopyModel.mCurrentStats.copyTotal = 100;
              this.powerCopyModel.mCurrentStats.copyRemaining = 11;
              this.powerCopyModel.mCurrentStats.state = CopyingStatus.CopyingState.DONE;
            } else {
              this.powerCopyModel.mCurrentStats.copyRemaining -= 5;
            }
            break;
          case IDLE:
            // While IDLE, copying drops by 1 each tick down to 45, then transfer resumes.
            if(this.powerCopyModel.mCurrentStats.copyRemaining > 45) {
              --this.powerCopyModel.mCurrentStats.copyRemaining;
            } else {
              this.powerCopyModel.mCurrentStats.state = CopyingStatus.CopyingState.TRANSFERRING;
            }
            break;
          case DONE:
            this.cancel();
            break;
          default:
        }

        Log.i(PowerCopyModel.TAG, "DebutTask-->notifyListeners()  % complete: " + this.powerCopyModel.getPercentCopied() + " status: " + this.powerCopyModel.mCurrentStats.toString());
        this.powerCopyModel.notifyListeners();
      }
    }

    /**
     * Each notification starts a full recount on a new thread; REMOTE_BLOB_LOCATION_INFO_CHANGED
     * only adds a log line.
     */
    private static class UnfinishedListener extends NotificationManager.NotificationListener {
        private PowerCopyModel mPowerCopyModel;

        public UnfinishedListener(PowerCopyModel powerCopyModel) {
            mPowerCopyModel = powerCopyModel;
        }

        @Override
        public void onNotify(NotificationManager.NotificationType notificationType) {
            Log.d(PowerCopyModel.TAG, "onNotify: " + notificationType);
            mPowerCopyModel.updateUnfinishedCount();
            if ( notificationType == NotificationManager.NotificationType.REMOTE_BLOB_LOCATION_INFO_CHANGED ) {
                Log.d(PowerCopyModel.TAG, "..... There is new info available about REMOTE agent BACKUP .....");
            }
        }
    }
}
