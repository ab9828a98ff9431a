package com.torbetix.standin;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.MeshManager;
import com.torbetix.agentlib.NotificationManager;
import com.torbetix.agentlib.SetupState;
import com.torbetix.agentlib.Status;
import com.torbetix.agentlib.internal.DeviceStatus;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native agent library (libagentlib): the plain Java state that the agentlib
 * shadows answer from. It keeps the configuration, the setup state, the account, this device as the
 * only agent of its mesh, the {@link Catalog} (its database file keeps only the schema version, and
 * an older one is upgraded at start), the handle table that stands for native pointers,
 * the registered notification listeners, and one thread that delivers every callback and
 * notification, as the native side does on its own threads. There is no server and no peer.
 */
public final class AgentBackend {

    public static final String VERSION = "1.0.0-standin";

    /** Catalog id of this device's agent; ingested mobjects carry it as INGEST_AGENT_ID. */
    public static final long LOCAL_AGENT_ID = 1;

    /** Handles stay unique across resets, so a late finalizer never frees a newer object. */
    private static final AtomicLong sNextHandle = new AtomicLong(1);

    private static AgentBackend sInstance = new AgentBackend();

    public final Catalog catalog = new Catalog(this);
    final Replicator replicator = new Replicator(this);
    public final String agentIdentity = UUID.randomUUID().toString();
    public final String userIdentity = UUID.randomUUID().toString();
    public final long birthday = System.currentTimeMillis();

    private final Map<String, String> mConfig = new HashMap<>();
    private final Map<String, String> mAccount = new HashMap<>();
    private final Map<Long, Object> mHandles = new HashMap<>();
    private final Map<Long, Set<Long>> mListeners = new HashMap<>();
    private final Set<NotificationManager.NotificationType> mPendingNotes = new HashSet<>();
    private final Map<Long, Runnable> mRequests = new HashMap<>();
    private final List<Map<String, Object>> mPublished = new ArrayList<>();
    private final ExecutorService mCallbacks = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "agentlib-standin");
        t.setDaemon(true);
        return t;
    });
    private long mSetupState;
    private boolean mInitialized;
    private boolean mPaused;
    private DeviceStatus mDevice;
    private String mMeshId;
    private String mMeshName;
    private String mServiceEnvironment = "";
    private boolean mUseCellularData;
    private boolean mCellularTransferRestricted = true;
    private boolean mThumbnailCellularRestricted = true;
    private long mPushType;
    private byte[] mPushToken;

    public static synchronized AgentBackend get() {
        return sInstance;
    }

    /** Drops all state; a new process of the app starts from here. */
    public static synchronized void reset() {
        sInstance.mCallbacks.shutdownNow();
        sInstance = new AgentBackend();
    }

    // ---- life cycle, configuration, setup

    public synchronized void init(String[] keys, String[] values) {
        for (int i = 0; i < keys.length; i++) {
            mConfig.put(keys[i], values[i]);
        }
        mInitialized = true;
    }

    /** Schema of the catalog database this agent writes. */
    public static final int SCHEMA = 3;

    /**
     * Opens the catalog database named by DATABASE_LOCATION_URI, as the agent does at start, and
     * tells the callback how that went, on the callback thread. A missing database is made at the
     * current schema. One of an older schema is upgraded a step at a time (UPGRADE_PENDING with the
     * steps done and the steps in all, then UPGRADE_COMPLETE); the upgrade copies it, so it needs as
     * much free space beside it as it takes, else the start ends in UPGRADE_FAIL and
     * NOT_ENOUGH_SPACE. The file keeps only the schema number: the catalog itself is in memory.
     */
    public void openDatabase(final AgentLib.InitializationCallback callback) {
        String path = getConfig("DATABASE_LOCATION_URI");
        File db = new File(path);
        int schema = SCHEMA;
        try (BufferedReader in = new BufferedReader(new FileReader(db))) {
            schema = Integer.parseInt(in.readLine().trim());
        } catch (IOException | RuntimeException e) {
            // no database yet
        }
        int steps = SCHEMA - schema;
        if (steps > 0) {
            tell(callback, Status.UPGRADE_PENDING, 0, steps);
            if (db.length() > db.getAbsoluteFile().getParentFile().getUsableSpace()) {
                tell(callback, Status.UPGRADE_FAIL, 0, steps);
                tell(callback, Status.NOT_ENOUGH_SPACE, 0, steps);
                return;
            }
            for (int i = 1; i < steps; i++) {
                tell(callback, Status.UPGRADE_PENDING, i, steps);
            }
            tell(callback, Status.UPGRADE_COMPLETE, steps, steps);
        }
        if (!path.isEmpty()) {
            try (FileWriter out = new FileWriter(db)) {
                out.write(SCHEMA + "\n");
            } catch (IOException e) {
                throw new IllegalStateException("catalog database " + db, e);
            }
        }
        tell(callback, Status.OK, 1, 1);
    }

    private void tell(final AgentLib.InitializationCallback callback, final Status status, final int done, final int all) {
        post(() -> callback.onNotify(status, done, all, 0, 1));
    }

    public synchronized boolean isInitialized() {
        return mInitialized;
    }

    public synchronized void destroy() {
        mInitialized = false;
    }

    public synchronized void setPaused(boolean paused) {
        mPaused = paused;
    }

    public synchronized boolean isPaused() {
        return mPaused;
    }

    public synchronized String getConfig(String name) {
        String value = mConfig.get(name);
        return value == null ? "" : value;
    }

    public synchronized void setConfig(String name, String value) {
        mConfig.put(name, value);
    }

    public synchronized long getSetupState() {
        return mSetupState;
    }

    public synchronized void setSetupState(long state) {
        mSetupState = state;
    }

    /**
     * Setup finishes here at once: there is no server to create or sign in to, so this device
     * makes (or stays) a mesh of one. Tells MESH_CREATE_DONE or MESH_JOIN_DONE.
     */
    public void completeSetup(String meshName, boolean join) {
        synchronized (this) {
            if (mMeshId == null) {
                mMeshId = UUID.randomUUID().toString();
            }
            if (meshName != null && !meshName.isEmpty()) {
                mMeshName = meshName;
            }
            mSetupState = SetupState.DONE.getValue();
        }
        notify(join ? NotificationManager.NotificationType.MESH_JOIN_DONE
                : NotificationManager.NotificationType.MESH_CREATE_DONE);
    }

    public synchronized String getMeshId() {
        return mMeshId;
    }

    public String getMeshName() {
        synchronized (this) {
            if (mMeshName != null || mMeshId == null) {
                return mMeshName == null ? "" : mMeshName;
            }
        }
        return str(localAgent(), "getDisplayName");
    }

    /** Keeps a key/value pair given during setup (account fields among them). */
    public synchronized void putAccount(String key, String value) {
        if (key != null && !key.isEmpty()) {
            mAccount.put(key.toLowerCase(), value == null ? "" : value);
        }
    }

    /**
     * First and last name from the setup values whose keys name them; a sign-in gives none, and the
     * account service tells the names the account was made with: the system property
     * "standin.accounts" names the accounts made before ("e-mail,first name,last name", ';' between).
     */
    public synchronized String[] getAccountName() {
        String first = "";
        String last = "";
        for (Map.Entry<String, String> e : mAccount.entrySet()) {
            if (e.getKey().contains("first")) {
                first = e.getValue();
            } else if (e.getKey().contains("last")) {
                last = e.getValue();
            }
        }
        for (String account : System.getProperty("standin.accounts", "").split(";")) {
            String[] f = account.split(",");
            if (first.isEmpty() && last.isEmpty() && f.length == 3 && f[0].equalsIgnoreCase(mAccount.get("email"))) {
                return new String[] {f[1], f[2]};
            }
        }
        return new String[] {first, last};
    }

    public synchronized String[] getEmailAddresses() {
        List<String> emails = new ArrayList<>();
        for (Map.Entry<String, String> e : mAccount.entrySet()) {
            if (e.getKey().contains("email") && !e.getValue().isEmpty()) {
                emails.add(e.getValue());
            }
        }
        return emails.toArray(new String[0]);
    }

    public synchronized String getServiceEnvironment() {
        return mServiceEnvironment;
    }

    public synchronized void setServiceEnvironment(String name) {
        mServiceEnvironment = name == null ? "" : name;
    }

    // ---- cellular flags and push registration

    public synchronized boolean useCellularData() {
        return mUseCellularData;
    }

    public synchronized void setUseCellularData(boolean allowed) {
        mUseCellularData = allowed;
    }

    public synchronized boolean cellularTransferRestricted() {
        return mCellularTransferRestricted;
    }

    public synchronized void setCellularTransferRestricted(boolean restricted) {
        mCellularTransferRestricted = restricted;
    }

    public synchronized boolean thumbnailCellularRestricted() {
        return mThumbnailCellularRestricted;
    }

    public synchronized void setThumbnailCellularRestricted(boolean restricted) {
        mThumbnailCellularRestricted = restricted;
    }

    public synchronized void setPush(long type, byte[] token) {
        mPushType = type;
        mPushToken = token;
    }

    /** The push token registered last with its service type, or null when none is. */
    public synchronized String push() {
        return mPushToken == null ? null : mPushType + ":" + new String(mPushToken, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Records handed to DataCollectionManager, kept as published (there is no metrics server). */
    public synchronized void publish(String kind, long entityHandle) {
        Map<String, Object> record = new HashMap<>();
        Object fields = mHandles.get(entityHandle);
        if (fields instanceof Map) {
            record.putAll((Map<String, Object>) fields);
        }
        record.put("kind", kind);
        mPublished.add(record);
    }

    public synchronized List<Map<String, Object>> getPublished() {
        return new ArrayList<>(mPublished);
    }

    // ---- this device as a mesh agent

    public synchronized void setDevice(DeviceStatus device) {
        mDevice = device;
    }

    private Object device(String getter) {
        DeviceStatus device;
        synchronized (this) {
            device = mDevice;
        }
        return device == null ? null : ReflectionHelpers.callInstanceMethod(device, getter);
    }

    /**
     * This device as the only agent, from DeviceStatus' current values and the catalog. Keys are
     * the names of MeshAgent's getters (its MethodId), plus the counts AgentEntity reports.
     */
    public Map<String, Object> localAgent() {
        Map<String, Object> a = new HashMap<>();
        File data = RuntimeEnvironment.getApplication().getFilesDir();
        String geo = String.valueOf(device("getGeoLocation"));
        String[] latLon = geo.split(",");
        a.put("isStillActive", true);
        a.put("getId", LOCAL_AGENT_ID);
        a.put("getAgentId", agentIdentity);
        a.put("getBirthday", birthday);
        a.put("getDisplayName", device("getDisplayName"));
        a.put("getDeviceType", device("getDeviceType"));
        a.put("getDeviceClass", device("getDeviceClass"));
        a.put("getDevicePlatform", device("getDevicePlatform"));
        a.put("getCurrentTimeZone", device("getCurrentTimeZone"));
        a.put("getLatitude", latLon.length == 2 ? Double.parseDouble(latLon[0]) : Double.NaN);
        a.put("getLongitude", latLon.length == 2 ? Double.parseDouble(latLon[1]) : Double.NaN);
        a.put("getStorageHealth", 0L);
        a.put("getTotalStorage", data.getTotalSpace());
        a.put("getStorageAvailableToMesh", data.getUsableSpace());
        a.put("getStorageUsedByMesh", catalog.totalBytes());
        a.put("isOutOfStorageSpace", data.getUsableSpace() == 0);
        a.put("getPresence", 1L); // ONLINE
        a.put("isReachable", true);
        a.put("getPresenceTimestamp", System.currentTimeMillis());
        a.put("getConnectivityType", device("getPrimaryConnectivityType"));
        a.put("getPowerType", device("getPowerSource"));
        a.put("getBatteryStatus", device("getBatteryStatus"));
        a.put("getBatteryLevel", device("getBatteryLevel"));
        a.put("isReplicationTarget", false);
        a.put("isInRecoveryMode", false);
        a.put("getCopyingStatus", "idle");
        a.put("isRestrictingTransferOverCellular", cellularTransferRestricted());
        a.put("isRestrictingThumbnailTransferOverCellular", thumbnailCellularRestricted());
        a.put("countImage", catalog.count(1));
        a.put("countVideo", catalog.count(2));
        return a;
    }

    /**
     * The other agents of the mesh, from the system property "standin.mesh.others" that a test
     * sets: "name,bytes available,bytes used,online|offline" per device, ';' between devices,
     * optionally followed by ",device class,platform" (e.g. ",homedatacenter,android") and then by
     * ",photos it holds not backed up". Each is this device's state with those values (and an id
     * from its name) put in.
     */
    public List<Map<String, Object>> otherAgents() {
        List<Map<String, Object>> agents = new ArrayList<>();
        for (String other : System.getProperty("standin.mesh.others", "").split(";")) {
            String[] f = other.split(",");
            if (f.length == 4 || f.length == 6 || f.length == 7) {
                Map<String, Object> a = localAgent();
                a.put("countNotReplicated", f.length == 7 ? Long.parseLong(f[6]) : 0L);
                if (f.length >= 6) {
                    a.put("getDeviceClass", f[4]);
                    a.put("getDevicePlatform", f[5]);
                    a.put("isReplicationTarget", REPLICATION_CLASSES.contains(f[4]));
                }
                boolean online = "online".equals(f[3]);
                a.put("getId", LOCAL_AGENT_ID + 1 + agents.size());
                a.put("getAgentId", UUID.nameUUIDFromBytes(f[0].getBytes()).toString());
                a.put("getDisplayName", f[0]);
                a.put("getStorageAvailableToMesh", Long.parseLong(f[1]));
                a.put("getStorageUsedByMesh", Long.parseLong(f[2]));
                a.put("getTotalStorage", Long.parseLong(f[1]) + Long.parseLong(f[2]));
                a.put("getPresence", online ? 1L : 0L); // ONLINE, OFFLINE
                a.put("isReachable", online);
                a.put("countImage", 0L);
                a.put("countVideo", 0L);
                agents.add(a);
            }
        }
        return agents;
    }

    /** The device classes that keep the mesh's copies: data centres, data devices and drives. */
    private static final Set<String> REPLICATION_CLASSES = new HashSet<>(java.util.Arrays.asList(
            "homedatacenter", "hdc", "homedatadevice", "mobiledatacenter", "mobiledatadrive"));

    /** Whether an agent of the mesh, online or not, is a replication target: this device is none. */
    public boolean meshHasReplicationTarget() {
        for (Map<String, Object> a : otherAgents()) {
            if (Boolean.TRUE.equals(a.get("isReplicationTarget"))) {
                return true;
            }
        }
        return Boolean.TRUE.equals(localAgent().get("isReplicationTarget"));
    }

    public MeshManager.MeshStatus getMeshStatus() {
        return getSetupState() == SetupState.DONE.getValue() ? MeshManager.MeshStatus.HEALTHY
                : MeshManager.MeshStatus.NONE;
    }

    // ---- handles

    /** Registers an object under a new handle, as the native side hands out pointers. */
    public long newHandle(Object object) {
        long handle = sNextHandle.getAndIncrement();
        synchronized (this) {
            mHandles.put(handle, object);
        }
        return handle;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T handle(long handle) {
        return (T) mHandles.get(handle);
    }

    public synchronized void freeHandle(long handle) {
        mHandles.remove(handle);
    }

    /** Builds an agentlib object around a new handle to the given state, by its (long) constructor. */
    public <T> T wrap(Class<T> type, Object state) {
        return state == null ? null
                : ReflectionHelpers.callConstructor(type, ClassParameter.from(long.class, newHandle(state)));
    }

    /** Rows per window that a new cursor reports (EntityCursorAdapter divides by it). */
    public static final int DEFAULT_WINDOW = 50;

    /** A native cursor: its rows, its columns (ALCursor), window size, position and Java cursor. */
    public static final class Rows {
        public final List<Map<String, Object>> rows;
        public final String[] columns;
        public int windowSize = DEFAULT_WINDOW;
        public int position = -1;
        public Object owner;
        /** Set for a live cursor: what a reset reads again. */
        java.util.function.Supplier<List<Map<String, Object>>> query;

        Rows(List<Map<String, Object>> rows, String[] columns) {
            this.rows = rows;
            this.columns = columns;
        }
    }

    /** A cursor of the given agentlib type over the rows. */
    public <T> T cursor(Class<T> type, List<Map<String, Object>> rows, String[] columns) {
        Rows state = new Rows(rows, columns);
        T cursor = wrap(type, state);
        state.owner = cursor;
        return cursor;
    }

    /** A live cursor of the given agentlib type: a reset reads the rows again, as the native one does. */
    public <T> T liveCursor(Class<T> type, java.util.function.Supplier<List<Map<String, Object>>> query) {
        Rows state = new Rows(query.get(), null);
        state.query = query;
        T cursor = wrap(type, state);
        state.owner = cursor;
        return cursor;
    }

    /** A field of the record behind a handle; computed fields come from the catalog. */
    public Object value(long handle, String key) {
        Object state = handle(handle);
        return state instanceof Map ? catalog.value((Map<String, Object>) state, key) : null;
    }

    public static long lng(long handle, String key) {
        return toLong(get().value(handle, key));
    }

    public static double dbl(long handle, String key) {
        Object v = get().value(handle, key);
        return v instanceof Number ? ((Number) v).doubleValue() : Double.NaN;
    }

    public static String str(long handle, String key) {
        Object v = get().value(handle, key);
        return v == null ? "" : String.valueOf(v);
    }

    public static boolean bool(long handle, String key) {
        return toLong(get().value(handle, key)) != 0;
    }

    static String str(Map<String, Object> record, String key) {
        Object v = record == null ? null : record.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    static long toLong(Object v) {
        return v instanceof Number ? ((Number) v).longValue()
                : v instanceof Boolean ? (((Boolean) v) ? 1 : 0) : 0;
    }

    /** The name of the MethodId constant (of a private enum of agentlib) whose value is given. */
    public static String methodName(String enumClass, int methodId) {
        try {
            for (Object c : Class.forName(enumClass).getEnumConstants()) {
                if ((Integer) ReflectionHelpers.getField(c, "mValue") == methodId) {
                    return ((Enum<?>) c).name();
                }
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return "";
    }

    public static Status status(long value) {
        for (Status s : Status.values()) {
            if (s.getValue() == value) {
                return s;
            }
        }
        return Status.INCONCEIVABLE;
    }

    // ---- outstanding asynchronous requests (thumbnails, blobs)

    private final AtomicLong mNextRequest = new AtomicLong(1);

    public long newRequestId() {
        return mNextRequest.getAndIncrement();
    }

    /**
     * Queues a request; it runs on the callback thread unless cancelled first, in which case
     * onCancel runs there instead, so every request gets exactly one answer.
     */
    public void request(final long requestId, final Runnable work, final Runnable onCancel) {
        synchronized (this) {
            mRequests.put(requestId, onCancel);
        }
        post(() -> {
            boolean pending;
            synchronized (AgentBackend.this) {
                pending = mRequests.remove(requestId) != null;
            }
            (pending ? work : onCancel).run();
        });
    }

    /** Cancels a request not yet answered: OK, else NOT_FOUND. */
    public synchronized Status cancel(long requestId) {
        return mRequests.remove(requestId) != null ? Status.OK : Status.NOT_FOUND;
    }

    // ---- notifications and the callback thread

    public synchronized void register(long type, long listener) {
        Set<Long> set = mListeners.get(type);
        if (set == null) {
            set = new HashSet<>();
            mListeners.put(type, set);
        }
        set.add(listener);
    }

    public synchronized void unregister(long type, long listener) {
        Set<Long> set = mListeners.get(type);
        if (set != null) {
            set.remove(listener);
        }
    }

    /**
     * Tells each listener registered for the type, on the callback thread. A notification still
     * waiting there is not queued twice, so a burst of changes tells each listener once.
     */
    public void notify(final NotificationManager.NotificationType type) {
        if (type == NotificationManager.NotificationType.AGENT_CHANGED_IN_MESH
                || type == NotificationManager.NotificationType.AGENT_PRESENCE_CHANGE) {
            replicator.check(); // a replication target may have come online
        }
        synchronized (this) {
            if (!mPendingNotes.add(type)) {
                return;
            }
        }
        post(() -> {
            final Set<NotificationManager.NotificationListener> targets = new HashSet<>();
            synchronized (AgentBackend.this) {
                mPendingNotes.remove(type);
                Set<Long> set = mListeners.get((Long) ReflectionHelpers.callInstanceMethod(type, "getValue"));
                if (set != null) {
                    for (Long ptr : set) {
                        NotificationManager.NotificationListener l = handle(ptr);
                        if (l != null) {
                            targets.add(l);
                        }
                    }
                }
            }
            for (NotificationManager.NotificationListener l : targets) {
                l.onNotify(type);
            }
        });
    }

    /** Runs the task on the callback thread. */
    public void post(Runnable task) {
        mCallbacks.execute(task);
    }

    /** Waits until every callback posted so far has run. */
    public void drain() throws InterruptedException {
        final Object done = new Object();
        final boolean[] ran = {false};
        post(() -> {
            synchronized (done) {
                ran[0] = true;
                done.notifyAll();
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
            while (!ran[0] && System.currentTimeMillis() < end) {
                done.wait(100);
            }
        }
    }

    /** A plain-text dump of the agent's state, for the debug screens. */
    public String debugInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("version: ").append(VERSION).append('\n');
        sb.append("agent: ").append(agentIdentity).append('\n');
        synchronized (this) {
            sb.append("mesh: ").append(mMeshId).append('\n');
            sb.append("setup state: ").append(mSetupState).append('\n');
            sb.append("service environment: ").append(mServiceEnvironment).append('\n');
            sb.append("push registered: ").append(mPushToken != null).append(" type ").append(mPushType).append('\n');
            sb.append("config: ").append(mConfig).append('\n');
        }
        sb.append(catalog.summary());
        return sb.toString();
    }
}
