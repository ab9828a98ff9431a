package com.torbetix.agentlib;

import java.util.HashMap;
import java.util.List;

/**
 * Class that represents information about a mesh and its member devices.
 *
 * Use MeshManager.getInstance() to obtain an instance.
 */
public class MeshManager {
    /**
     * Created eagerly when the class is initialised, so getInstance() never returns null and needs
     * no locking.
     */
    private static MeshManager sInstance = new MeshManager();

    /**
     * Private so that sInstance stays the only instance.
     */
    private MeshManager() {
        // Constructor private to provide singleton.  Instance is created in static initializer.
    }

    /**
     * Package-private, so only classes in com.torbetix.agentlib can obtain the instance.
     */
    static MeshManager getInstance() {
        return sInstance;
    }

    /**
     * Interface for MeshManager callback
     */
    public static interface MeshManagerCallback {
        /**
         * Called with the outcome of a request started by updateMeshStatus(). The Status returned
         * by that call covers only the request itself.
         */
        public void notifyResponse(Status status);
    }


    /**
     * Agent information fields.
     */
    @Deprecated
    public enum AgentField {
        /**
         * Each constant's index and name are looked up in native code while the enum class
         * initialises. The native library must therefore be loaded before AgentField is first
         * used. Otherwise initialisation fails with UnsatisfiedLinkError, and later uses get
         * NoClassDefFoundError.
         */
        AGENT_ID("AGENT_ID"),
        BIRTHDAY_MS("BIRTHDAY_MS"),
        DISPLAY_NAME("DISPLAY_NAME"),
        DEVICE_TYPE("DEVICE_TYPE"),
        DEVICE_CLASS("DEVICE_CLASS"),
        PUBLIC_KEY("PUBLIC_KEY"),
        PUBLIC_KEY_TYPE("PUBLIC_KEY_TYPE"),
        STORAGE_HEALTH("STORAGE_HEALTH"),
        TOTAL_STORAGE("TOTAL_STORAGE"),
        STORAGE_AVAILABLE_TO_MESH("STORAGE_AVAILABLE_TO_MESH"),
        STORAGE_USED_BY_MESH("STORAGE_USED_BY_MESH"),
        LAST_CHANGED_TIME("LAST_CHANGED_TIME"),
        CURRENT_TIME_ZONE("CURRENT_TIME_ZONE"),
        LATITUDE("LATITUDE"),
        LONGITUDE("LONGITUDE"),
        DEVICE_PLATFORM("DEVICE_PLATFORM"),

        PRESENCE("PRESENCE"),
        PRESENCE_REACHABILITY("PRESENCE_REACHABILITY"),
        PRESENCE_TS("PRESENCE_TS"),
        PRESENCE_CONN("PRESENCE_CONN"),
        PRESENCE_POWER("PRESENCE_POWER"),
        PRESENCE_BATTERY_S("PRESENCE_BATTERY_S"),
        PRESENCE_BATTERY_L("PRESENCE_BATTERY_L"),
        PRESENCE_NAT_TYPE("PRESENCE_NAT_TYPE"),
        PRESENCE_NAT_MAPPING("PRESENCE_NAT_MAPPING"),
        PRESENCE_NAT_FILTERING("PRESENCE_NAT_FILTERING"),
        PRESENCE_NAT_HAIRPINNING("PRESENCE_NAT_HAIRPINNING");

        private final int mValue;

        private final String mName;

        private native static int nativeAgentEnumIndex(String field);

        private native static String nativeAgentFieldName(long index);

        /**
         * The name is read back from native code by index, so getName() returns the native
         * spelling rather than the literal passed here. The int index is widened to long for that
         * lookup.
         */
        AgentField(String name) {
            mValue = nativeAgentEnumIndex(name);
            mName = nativeAgentFieldName(mValue);
        }

        public String getName() {
            return mName;
        }

        public int getValue() {
            return mValue;
        }
    }


    /**
     * Indicates the battery status.  Access to obsolete values is possible, but new values
     * will be returned as UNKNOWN.
     *
     */
    public static enum BatteryStatus {
        /**
         * The numbers are native codes, not ordinals. They must stay unique, because the map built
         * below keeps only the last constant for each code.
         */
        CHARGING(0),
        DISCHARGING(1),
        FULL(2),
        UNKNOWN(3),
        ;

        /**
         * Stored as long so that fromValue(long) autoboxes to a Long key. An Integer key would
         * never match a Long entry.
         */
        private final long mValue;

        // Cache the link between the native values and the Java enum.
        private static final HashMap<Long, BatteryStatus> sValueMap =
                new HashMap<Long, BatteryStatus>();

        static {
            // Fill the BatteryStatus cache map.
            for (BatteryStatus bs : BatteryStatus.values()) {
                // Runs after every constant has been constructed and after sValueMap is assigned,
                // because constants initialise first and the other static members follow in
                // textual order. The constructor therefore cannot use the map.
                sValueMap.put(bs.mValue, bs);
            }
        }

        private BatteryStatus(int value) {
            mValue = value;
        }

        /**
         * Find the BatteryStatus corresponding with the specified native value.
         */
        static BatteryStatus fromValue(long value) {
            // An unmapped code is logged and replaced by UNKNOWN instead of returning null, e.g.
            // fromValue(7) yields UNKNOWN.
            BatteryStatus bs = sValueMap.get(value);
            if (bs == null) {
                LogManager.eb(
                        "BatteryStatus.fromValue(): couldn't find mapping for value: " + value);
                bs = BatteryStatus.UNKNOWN;
            }
            return bs;
        }
    }


    /**
     * Indicates the connectivity type.  Access to obsolete values is possible, but new values
     * will be returned as UNKNOWN.
     *
     */
    public static enum ConnectivityType {
        /**
         * NONE(-1) and UNKNOWN(0) are separate codes, and unmapped codes fall back to UNKNOWN,
         * never NONE.
         */
        NONE(-1),
        UNKNOWN(0),
        MOBILE_2G(1),
        MOBILE_3G(2),
        MOBILE_4G(3),
        WIFI(4),
        WIMAX(5),
        ETHERNET(6),
        BLUETOOTH(7),
        LOCAL(8),
        MOBILE_4G_LTE(9),
        ;

        private final long mValue;

        // Cache the link between the native values and the Java enum.
        private static final HashMap<Long, ConnectivityType> sValueMap =
                new HashMap<Long, ConnectivityType>();

        static {
            // Fill the ConnectivityType cache map.
            for (ConnectivityType ct : ConnectivityType.values()) {
                sValueMap.put(ct.mValue, ct);
            }
        }

        private ConnectivityType(int value) {
            mValue = value;
        }

        /**
         * Find the ConnectivityType corresponding with the specified native value.
         */
        public static ConnectivityType fromValue(long value) {
            // Public here, unlike the package-private lookups in the other long-valued enums. For
            // example, fromValue(12) logs and yields UNKNOWN.
            ConnectivityType ct = sValueMap.get(value);
            if (ct == null) {
                LogManager.eb(
                        "ConnectivityType.fromValue(): couldn't find mapping for value: " + value);
                ct = ConnectivityType.UNKNOWN;
            }
            return ct;
        }
    }


    /**
     * Health issues indicated in the MeshStatus.
     *
     */
    public enum MeshErrorStatusCode {
        /**
         * No constant uses 0, and -1 is also the fallback, so a native -1 and an unmapped code
         * both read as UNKNOWN.
         */
        UNKNOWN(-1),
        AGENT_MISSING(1),
        PRIMARY_COPY_OF_MOBJECT_ON_MOBILE_DEVICE(2),
        FREE_SPACE_LOW(3),
        OUT_OF_REDUNDANT_STORAGE(4),
        REPLICATION_GOAL_NOT_MET(5),
        PRIMARY_COPY_OF_MOBJECT_ON_MISSING_AGENT(6),
        ;

        /**
         * Keyed by Integer rather than Long, which is why fromValue takes an int here.
         */
        private final int mValue;

        // Cache the link between the native values and the Java enum.
        private static final HashMap<Integer, MeshErrorStatusCode> sValueMap =
                new HashMap<Integer, MeshErrorStatusCode>();

        static {
            // Fill the MeshErrorStatusCode cache map.
            for (MeshErrorStatusCode code : MeshErrorStatusCode.values()) {
                sValueMap.put(code.mValue, code);
            }
        }

        private MeshErrorStatusCode(int value) {
            mValue = value;
        }

        /**
         * Find the MeshErrorStatusCode corresponding with the specified native value.
         */
        public static MeshErrorStatusCode fromValue(int value) {
            MeshErrorStatusCode code = sValueMap.get(value);
            if (code == null) {
                LogManager.eb(
                        "MeshStatus.fromValue(): couldn't find mapping for value: " + value);
                code = MeshErrorStatusCode.UNKNOWN;
            }
            return code;
        }
    }


    /**
     * Indicates the overall health of the mesh.  Access to obsolete values is possible, but new
     * values will be returned as UNKNOWN.
     *
     */
    public enum MeshStatus {
        /**
         * Unmapped codes fall back to UNKNOWN(3), not NONE(-1).
         */
        NONE(-1),
        HEALTHY(0),
        AT_RISK(1),
        UNHEALTHY(2),
        UNKNOWN(3),
        ;

        private final int mValue;

        // Cache the link between the native values and the Java enum.
        private static final HashMap<Integer, MeshStatus> sValueMap =
                new HashMap<Integer, MeshStatus>();

        static {
            // Fill the MeshStatus cache map.
            for (MeshStatus ms : MeshStatus.values()) {
                sValueMap.put(ms.mValue, ms);
            }
        }

        private MeshStatus(int value) {
            mValue = value;
        }

        /**
         * Find the MeshStatus corresponding with the specified native value.
         */
        private static MeshStatus fromValue(int value) {
            // Private, but still callable from MeshManager, since Java allows access between
            // members nested in one top-level class.
            MeshStatus status = sValueMap.get(value);
            if (status == null) {
                LogManager.eb(
                        "MeshStatus.fromValue(): couldn't find mapping for value: " + value);
                status = MeshStatus.UNKNOWN;
            }
            return status;
        }
    }


    /**
     * Mesh health information fields.
     */
    public enum MeshHealthField {
        /**
         * Uses the same native index-and-name lookup as AgentField, so the native library must
         * likewise be loaded before first use.
         */
        ERROR_CODE("ERROR_CODE"),
        ARGUMENT("ARGUMENT"),
        URL("URL"),
        ;

        private final int mValue;

        private final String mName;

        private native static int nativeMeshHealthEnumIndex(String field);
        private native static String nativeMeshHealthFieldName(int index);

        MeshHealthField(String name) {
            mValue = nativeMeshHealthEnumIndex(name);

            mName = nativeMeshHealthFieldName(mValue);
        }

        public String getName() {
            return mName;
        }

        public int getValue() {
            return mValue;
        }
    }


    /**
     * For getAgentsSyncInfo(), sync information fields.
     */
    public enum AgentSyncInfoField {
        /**
         * Uses the same native lookup pattern as MeshHealthField; the index comes from native
         * code, not from the declaration order.
         */
        AGENT_ID("AGENT_ID"),
        BLOBS_DOWNLOAD("BLOBS_DOWNLOAD"),
        BLOCKS_DOWNLOAD("BLOCKS_DOWNLOAD"),
        BLOBS_UPLOAD("BLOBS_UPLOAD"),
        BLOCKS_UPLOAD("BLOCKS_UPLOAD"),
        ;

        private final int mValue;

        private final String mName;

        private native static int nativeAgentSyncInfoEnumIndex(String field);
        private native static String nativeAgentSyncInfoFieldName(int index);

        AgentSyncInfoField(String name) {
            mValue = nativeAgentSyncInfoEnumIndex(name);

            mName = nativeAgentSyncInfoFieldName(mValue);
        }

        public String getName() {
            return mName;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Indicates the filtering behavior.  Access to obsolete values is possible, but new values
     * will be returned as UNKNOWN_FILTERING.
     *
     */
    public static enum NATFiltering {
        /**
         * UNKNOWN_FILTERING(0) is both a real native code and the fallback for unmapped codes.
         */
        UNKNOWN_FILTERING(0),
        NO_FILTERING(1),
        ENDPOINT_INDEPENDENT_FILTERING(2),
        ADDRESS_DEPENDENT_FILTERING(3),
        ADDRESS_PORT_DEPENDENT_FILTERING(4),
        ;

        private final long mValue;

        // Cache the link between the native values and the Java enum.
        private static final HashMap<Long, NATFiltering> sValueMap =
                new HashMap<Long, NATFiltering>();

        static {
            // Fill the NATFiltering cache map.
            for (NATFiltering nf : NATFiltering.values()) {
                sValueMap.put(nf.mValue, nf);
            }
        }

        private NATFiltering(int value) {
            mValue = value;
        }

        /**
         * Find the NATFiltering corresponding with the specified native value.
         */
        static NATFiltering fromValue(long value) {
            NATFiltering nf = sValueMap.get(value);
            if (nf == null) {
                LogManager.eb(
                        "NATFiltering.fromValue(): couldn't find mapping for value: " + value);
                nf = NATFiltering.UNKNOWN_FILTERING;
            }
            return nf;
        }
    }


    /**
     * Indicates the hairpinning mode.  Access to obsolete values is possible, but new values
     * will be returned as UNKNOWN_HAIRPINNING.
     *
     */
    public static enum NATHairpinning {
        /**
         * UNKNOWN_HAIRPINNING(0) is both a real native code and the fallback for unmapped codes.
         */
        UNKNOWN_HAIRPINNING(0),
        HAIRPINNING_SUPPORTED(1),
        HAIRPINNING_NOT_SUPPORTED(2),
        ;

        private final long mValue;

        // Cache the link between the native values and the Java enum.
        private static final HashMap<Long, NATHairpinning> sValueMap =
                new HashMap<Long, NATHairpinning>();

        static {
            // Fill the NATHairpinning cache map.
            for (NATHairpinning nh : NATHairpinning.values()) {
                sValueMap.put(nh.mValue, nh);
            }
        }

        private NATHairpinning(int value) {
            mValue = value;
        }

        /**
         * Find the NATHairpinning corresponding with the specified native value.
         */
        static NATHairpinning fromValue(long value) {
            NATHairpinning nh = sValueMap.get(value);
            if (nh == null) {
                LogManager.eb(
                        "NATHairpinning.fromValue(): couldn't find mapping for value: " + value);
                nh = NATHairpinning.UNKNOWN_HAIRPINNING;
            }
            return nh;
        }
    }


    /**
     * Indicates the mapping behavior.  Access to obsolete values is possible, but new values
     * will be returned as UNKNOWN_MAPPING.
     *
     */
    public static enum NATMapping {
        /**
         * UNKNOWN_MAPPING(0) is both a real native code and the fallback for unmapped codes.
         */
        UNKNOWN_MAPPING(0),
        DIRECT_MAPPING(1),
        ENDPOINT_INDEPENDENT_MAPPING(2),
        ADDRESS_DEPENDENT_MAPPING(3),
        ADDRESS_PORT_DEPENDENT_MAPPING(4),
        ;

        private final long mValue;

        // Cache the link between the native values and the Java enum.
        private static final HashMap<Long, NATMapping> sValueMap =
                new HashMap<Long, NATMapping>();

        static {
            // Fill the NATMapping cache map.
            for (NATMapping nm : NATMapping.values()) {
                sValueMap.put(nm.mValue, nm);
            }
        }

        private NATMapping(int value) {
            mValue = value;
        }

        /**
         * Find the NATMapping corresponding with the specified native value.
         */
        static NATMapping fromValue(long value) {
            NATMapping nm = sValueMap.get(value);
            if (nm == null) {
                LogManager.eb(
                        "NATMapping.fromValue(): couldn't find mapping for value: " + value);
                nm = NATMapping.UNKNOWN_MAPPING;
            }
            return nm;
        }
    }


    /**
     * Indicates the NAT type.  Access to obsolete values is possible, but new values
     * will be returned as UNKNOWN_NAT.
     *
     */
    public static enum NATType {
        /**
         * UNKNOWN_NAT(0) is both a real native code and the fallback for unmapped codes.
         */
        UNKNOWN_NAT(0),
        OPEN_INTERNET(1),
        UDP_BLOCKED_FIREWALL(2),
        SYMMETRIC_UDP_FIREWALL(3),
        FULL_CONE_NAT(4),
        RESTRICTED_CONE_NAT(5),
        PORT_RESTRICTED_CONE_NAT(6),
        SYMMETRIC_NAT(7),
        ;

        private final long mValue;

        // Cache the link between the native values and the Java enum.
        private static final HashMap<Long, NATType> sValueMap =
                new HashMap<Long, NATType>();

        static {
            // Fill the NATType cache map.
            for (NATType nt : NATType.values()) {
                sValueMap.put(nt.mValue, nt);
            }
        }

        private NATType(int value) {
            mValue = value;
        }

        /**
         * Find the NATType corresponding with the specified native value.
         */
        static NATType fromValue(long value) {
            NATType nt = sValueMap.get(value);
            if (nt == null) {
                LogManager.eb(
                        "NATType.fromValue(): couldn't find mapping for value: " + value);
                nt = NATType.UNKNOWN_NAT;
            }
            return nt;
        }
    }


    /**
     * Indicates the type of power source.  Access to obsolete values is possible, but new values
     * will be returned as NONE.
     *
     */
    public static enum Power {
        /**
         * Unmapped codes fall back to NONE(0), not UNKNOWN_POWER_SOURCE(4). A reported NONE
         * therefore cannot be told apart from an unrecognised code such as 9.
         */
        NONE(0),
        AC(1),
        USB(2),
        WIRELESS(3),
        UNKNOWN_POWER_SOURCE(4),
        ;

        private final long mValue;

        // Cache the link between the native values and the Java enum.
        private static final HashMap<Long, Power> sValueMap =
                new HashMap<Long, Power>();

        static {
            // Fill the Power cache map.
            for (Power power : Power.values()) {
                sValueMap.put(power.mValue, power);
            }
        }

        private Power(int value) {
            mValue = value;
        }

        /**
         * Find the Power corresponding with the specified native value.
         */
        static Power fromValue(long value) {
            Power power = sValueMap.get(value);
            if (power == null) {
                LogManager.eb(
                        "Power.fromValue(): couldn't find mapping for value: " + value);
                power = Power.NONE;
            }
            return power;
        }
    }


    /**
     * Indicates the presence.  Access to obsolete values is possible, but new values
     * will be returned as OFFLINE.
     *
     */
    public static enum Presence {
        /**
         * Unmapped codes fall back to OFFLINE, so a code of 3, for example, reads the same as a
         * real OFFLINE.
         */
        OFFLINE(0),
        ONLINE(1),
        MIA(2),
        ;

        private final long mValue;

        // Cache the link between the native values and the Java enum.
        private static final HashMap<Long, Presence> sValueMap =
                new HashMap<Long, Presence>();

        static {
            // Fill the Presence cache map.
            for (Presence presence : Presence.values()) {
                sValueMap.put(presence.mValue, presence);
            }
        }

        private Presence(int value) {
            mValue = value;
        }

        /**
         * Find the Presence corresponding with the specified native value.
         */
        static Presence fromValue(long value) {
            Presence presence = sValueMap.get(value);
            if (presence == null) {
                LogManager.eb(
                        "Presence.fromValue(): couldn't find mapping for value: " + value);
                presence = Presence.OFFLINE;
            }
            return presence;
        }
    }


    //  Native method declarations

    private static native String nativeGetAgentId();

    private static native ALCursor nativeGetAgentsSyncInfo();

    private static native ALCursor nativeGetAllAgents();

    /**
     * Raw List; the element type is whatever the native side supplies.
     */
    private static native List nativeGetAllMeshAgents();

    private static native String nativeGetMeshDisplayName();

    private static native ALCursor nativeGetMeshHealthIssues();

    private static native String nativeGetMeshId();

    /**
     * Native code supplies the MeshStatus constant directly; no Java code in this class converts
     * it.
     */
    private static native MeshStatus nativeGetMeshStatus();

    private static native Status nativeUpdate();

    /**
     * The callback is handed to native code, which delivers the asynchronous result through
     * notifyResponse.
     */
    private static native Status nativeUpdateMeshStatus(MeshManagerCallback callback);


    /**
     * Synchronously get the local agent ID
     *
     * @return  The local agent ID
     */
    public String getAgentId() {
        return nativeGetAgentId();
    }

    /**
     * Retrieve the sync information of the agents in the mesh.
     *
     * @return  ALCursor containing result
     */
    public ALCursor getAgentsSyncInfo() {
        return nativeGetAgentsSyncInfo();
    }

    /**
     * Retrieve all agent records in the mesh.
     *
     * @return  ALCursor containing result
     */
    public ALCursor getAllAgents() {
        return nativeGetAllAgents();
    }

    /**
     * Synchronously get the full list of agents in the mesh.
     *
     * @return  List of the mesh's agents
     */
    public List<MeshAgent> getAllMeshAgents() {
        return nativeGetAllMeshAgents();
    }

    /**
     * Synchronously get the local agent's mesh's display, possibly non-unique,
     * user-meaningful name
     *
     * @return  The local agent's mesh's display name
     */
    public String getMeshDisplayName() {
        return nativeGetMeshDisplayName();
    }

    /**
     * Retrieve the list of mesh health issues.
     *
     * @return  ALCursor containing result
     */
    public ALCursor getMeshHealthIssues() {
        return nativeGetMeshHealthIssues();
    }

    /**
     * Synchronously get the local mesh ID
     *
     * @return  The local mesh ID
     */
    public String getMeshId() {
        return nativeGetMeshId();
    }

    /**
     * Synchronously get the mesh's health.
     *
     * @return  The mesh's health
     */
    public MeshStatus getMeshStatus() {
        return nativeGetMeshStatus();
    }

    /**
     * Synchronously update the local agent and mesh membership.
     *
     * @return  Status containing result
     */
    public Status update() {
        return nativeUpdate();
    }

    /**
     * Request that the mesh's health properties be updated.
     *
     * @param callback  Interface to receive async completion
     * @return  Status indicating request result
     */
    public Status updateMeshStatus(MeshManagerCallback callback) {
        return nativeUpdateMeshStatus(callback);
    }
}
