package com.torbetix.agentlib;

/**
  * This class represents a MeshAgent and provides information about that agent.
  */
public class MeshAgent
{
    //
    // Instance Variables
    //
    protected final long mNativePtr;


    //
    // Constructor
    //
    protected MeshAgent(final long ptr)
    {
        // Owns the native object at ptr. It is released only in finalize, so it lives as long as
        // the garbage collector keeps this wrapper.
        mNativePtr = ptr;
    }


    //
    // Methods
    //
    private static native void nativeDestroy(long nativePtr);
    /**
     * Four typed getters serve every property. The MethodId number picks the property and the
     * method picks the result type. Each property in this class is always read through one fixed
     * typed getter, so keep that pairing when adding one.
     */
    private static native boolean nativeGetBoolean(long nativePtr, int methodId);
    private static native double nativeGetDouble(long nativePtr, int methodId);
    private static native long nativeGetLong(long nativePtr, int methodId);
    private static native String nativeGetString(long nativePtr, int methodId);

    /**
     * Gets the serial number of the device running the agent.
     * @return The device serial number.
     */
    public String GetLyveSerialNumber()
    {
        return MeshAgent.nativeGetString(mNativePtr, MethodId.getLyveSerialNumber.mValue);
    }

    /**
     * Gets called when the object gets garbage collected, allowing the
     * wrapped native ptr to be properly deleted.
     */
    protected void finalize() throws Throwable
    {
        // Frees the native object before the superclass cleanup. No getter can run after this,
        // because finalize runs only once the wrapper is unreachable.
        nativeDestroy(mNativePtr);

        super.finalize();
    }

    /**
     * Gets the identity of the mesh agent, typically the players.
     * @return The mesh agent's identity.
     */
    public String getAgentId()
    {
        return MeshAgent.nativeGetString(mNativePtr, MethodId.getAgentId.mValue);
    }

    /**
     * Gets the remaining battery level.
     * @return The remaining battery level.
     */
    public long getBatteryLevel()
    {
        return MeshAgent.nativeGetLong(mNativePtr, MethodId.getBatteryLevel.mValue);
    }

    /**
     * Gets the remaining battery status.
     * @return The remaining battery status.
     */
    public MeshManager.BatteryStatus getBatteryStatus()
    {
        // The numeric code from native is mapped by MeshManager.BatteryStatus.fromValue. The same
        // long-to-enum pattern serves connectivity, NAT, power and presence.
        return MeshManager.BatteryStatus.fromValue(MeshAgent.nativeGetLong(mNativePtr, MethodId.getBatteryStatus.mValue));
    }

    /**
     * Gets the original birthday of the mesh agent. This is the time of the first read
     * of the mesh data and represents the estimated time of the device's first boot time.
     * @return The estimated first boot time of the device in ms since 1/1/1970 UTC.
     */
    public long getBirthday()
    {
        // Milliseconds since the epoch: 86,400,000 is one day after 1/1/1970 UTC.
        return MeshAgent.nativeGetLong(mNativePtr, MethodId.getBirthday.mValue);
    }

    /**
     * Gets mesh agent connectivity type.
     * @return The connectivity type.
     */
    public MeshManager.ConnectivityType getConnectivityType()
    {
        return MeshManager.ConnectivityType.fromValue(MeshAgent.nativeGetLong(mNativePtr, MethodId.getConnectivityType.mValue));
    }

    /**
     * Gets mesh agent copying status.
     * @return The copying status.
     */
    public String getCopyingStatus()
    {
        return MeshAgent.nativeGetString(mNativePtr, MethodId.getCopyingStatus.mValue);
    }


    /**
     * Gets the current time zone for the mesh agent.
     * @return The mesh agent's current time zone.
     */
    public String getCurrentTimeZone()
    {
        return MeshAgent.nativeGetString(mNativePtr, MethodId.getCurrentTimeZone.mValue);
    }

    /**
     * Gets the class of the mesh agent.
     * @return The mesh agent's device class.
     */
    public String getDeviceClass()
    {
        return MeshAgent.nativeGetString(mNativePtr, MethodId.getDeviceClass.mValue);
    }

    /**
     * Gets the platform of the mesh agent.
     * @return The mesh agent's device platform.
     */
    public String getDevicePlatform()
    {
        return MeshAgent.nativeGetString(mNativePtr, MethodId.getDevicePlatform.mValue);
    }

    /**
     * Gets the type of the mesh agent.
     * @return The mesh agent's device type.
     */
    public String getDeviceType()
    {
        return MeshAgent.nativeGetString(mNativePtr, MethodId.getDeviceType.mValue);
    }

    /**
     * Gets the user-specified name of the mesh agent.
     * @return The mesh agent's user-specified name.
     */
    public String getDisplayName()
    {
        return MeshAgent.nativeGetString(mNativePtr, MethodId.getDisplayName.mValue);
    }


    public long getId()
    {
        // Id 33 is the highest number in use; a new property needs a number not already taken.
        return MeshAgent.nativeGetLong(mNativePtr, MethodId.getId.mValue);
    }

    /**
     * Gets the identity of the mesh agent.
     * @return The mesh agent's identity.
     */
    public String getIdentity()
    {
        return MeshAgent.nativeGetString(mNativePtr, MethodId.getAgentId.mValue);
    }

    /**
     * Gets the latitude of the mesh agent's current location.
     * @return The mesh agent's latitude.
     */
    public double getLatitude()
    {
        return MeshAgent.nativeGetDouble(mNativePtr, MethodId.getLatitude.mValue);
    }

    /**
     * Gets the longitude of the mesh agent's current location.
     * @return The mesh agent's longitude.
     */
    public double getLongitude()
    {
        return MeshAgent.nativeGetDouble(mNativePtr, MethodId.getLongitude.mValue);
    }

    /**
     * Gets the firmware version of the device running the agent.
     * @return The firmware version.
     */
    public String getLyveFirmwareVersion()
    {
        return MeshAgent.nativeGetString(mNativePtr, MethodId.getLyveFirmwareVersion.mValue);
    }


    /**
     * Gets mesh agent NAT filtering.
     * @return The NAT filtering setting for the mesh agent.
     */
    public MeshManager.NATFiltering getNATFiltering()
    {
        // The NAT properties use ids 21 to 24, each mapped through its own MeshManager enum.
        return MeshManager.NATFiltering.fromValue(MeshAgent.nativeGetLong(mNativePtr, MethodId.getNATFiltering.mValue));
    }

    /**
     * Gets mesh agent NAT hairpinning.
     * @return The NAT hairpinning for the mesh agent.
     */
    public MeshManager.NATHairpinning getNATHairpinning()
    {
        return MeshManager.NATHairpinning.fromValue(MeshAgent.nativeGetLong(mNativePtr, MethodId.getNATHairpinning.mValue));
    }

    /**
     * Gets mesh agent NAT mapping.
     * @return The NAT mapping for the mesh agent.
     */
    public MeshManager.NATMapping getNATMapping()
    {
        return MeshManager.NATMapping.fromValue(MeshAgent.nativeGetLong(mNativePtr, MethodId.getNATMapping.mValue));
    }

    /**
     * Gets mesh agent NAT type.
     * @return The NAT type.
     */
    public MeshManager.NATType getNATType()
    {
        return MeshManager.NATType.fromValue(MeshAgent.nativeGetLong(mNativePtr, MethodId.getNATType.mValue));
    }

    /**
     * Gets the power type.
     * @return The power type.
     */
    public MeshManager.Power getPowerType()
    {
        return MeshManager.Power.fromValue(MeshAgent.nativeGetLong(mNativePtr, MethodId.getPowerType.mValue));
    }

    public MeshManager.Presence getPresence()
    {
        return MeshManager.Presence.fromValue(MeshAgent.nativeGetLong(mNativePtr, MethodId.getPresence.mValue));
    }

    /**
     * Gets the timestamp when the agent's presence was last seen.
     * @return The presence timestamp in ms since 1/1/1970 UTC.
     */
    public long getPresenceTimestamp()
    {
        // Same epoch milliseconds as getBirthday.
        return MeshAgent.nativeGetLong(mNativePtr, MethodId.getPresenceTimestamp.mValue);
    }

    /**
     * Gets the amount of space available to the mesh by the mesh agent in bytes.
     * @return The available storage in bytes.
     */
    public long getStorageAvailableToMesh()
    {
        // In bytes, as are getTotalStorage and getStorageUsedByMesh, so the three can be compared
        // directly.
        return MeshAgent.nativeGetLong(mNativePtr, MethodId.getStorageAvailableToMesh.mValue);
    }

    /**
     * Gets the amount of health of the storage.
     * @return The health of the storage.
     */
    public long getStorageHealth()
    {
        return MeshAgent.nativeGetLong(mNativePtr, MethodId.getStorageHealth.mValue);
    }

    /**
     * Gets the amount of space used by the mesh on the mesh agent in bytes.
     * @return The storage used by the mesh in bytes.
     */
    public long getStorageUsedByMesh()
    {
        return MeshAgent.nativeGetLong(mNativePtr, MethodId.getStorageUsedByMesh.mValue);
    }

    /**
     * Gets the total amount of storage available on the mesh agent in bytes.
     * @return The available storage in bytes.
     */
    public long getTotalStorage()
    {
        return MeshAgent.nativeGetLong(mNativePtr, MethodId.getTotalStorage.mValue);
    }


    /**
     * Gets a value indicating if the device is in recovery mode.
     * @return True if the device is in recovery mode or false if not.
     */
    public boolean isInRecoveryMode()
    {
        // Each boolean getter is a fresh native call. Values are not cached in Java, so each read
        // asks native code again.
        return MeshAgent.nativeGetBoolean(mNativePtr, MethodId.isInRecoveryMode.mValue);
    }

    public boolean isOutOfStorageSpace()
    {
        return MeshAgent.nativeGetBoolean(mNativePtr, MethodId.isOutOfStorageSpace.mValue);
    }

    /**
     * Gets a value indicating if the mesh agent is reachable.
     * @return true if the mesh agent is reachable or false if not.
     */
    public boolean isReachable()
    {
        return MeshAgent.nativeGetBoolean(mNativePtr, MethodId.isReachable.mValue);
    }


    /**
     * Gets a value indicating if the agent can be used as a replication target.
     * @return True if the agent can be used as a replication target or false if not.
     */
    public boolean isReplicationTarget()
    {
        return MeshAgent.nativeGetBoolean(mNativePtr, MethodId.isReplicationTarget.mValue);
    }


    /**
     * Gets a value indicating if thumbnails should not be transferred when this agent is
     * on cellular.
     * @return True if thumbnails should not be transferred when this agent is on cellular
     *         or false if thumbnails should be transferred when this agent is on cellular.
     */
    public boolean isRestrictingThumbnailTransferOverCellular()
    {
        return MeshAgent.nativeGetBoolean(mNativePtr, MethodId.isRestrictingThumbnailTransferOverCellular.mValue);
    }


    /**
     * Gets a value indicating if data should not be transferred when this agent is
     * on cellular.
     * @return True if data should not be transferred when this agent is on cellular
     *         or false if data should be transferred when this agent is on cellular.
     */
    public boolean isRestrictingTransferOverCellular()
    {
        return MeshAgent.nativeGetBoolean(mNativePtr, MethodId.isRestrictingTransferOverCellular.mValue);
    }


    /**
     * Gets a value indicating if the mesh agent is currently active.
     * @return true if the mesh agent is active or false if not.
     */
    public boolean isStillActive()
    {
        return MeshAgent.nativeGetBoolean(mNativePtr, MethodId.isStillActive.mValue);
    }


    /**
     * These numbers are sent to the native getters. They are given explicitly, so constants may be
     * reordered, but a number must never change or repeat because native code decodes it. They
     * currently run from 0 to 33 with no gaps.
     */
    enum MethodId
    {
        isStillActive(0),
        getAgentId(1),
        getBirthday(2),
        getDisplayName(3),
        getDeviceType(4),
        getDeviceClass(5),
        getStorageHealth(6),
        getTotalStorage(7),
        getStorageAvailableToMesh(8),
        getStorageUsedByMesh(9),
        getCurrentTimeZone(10),
        getLatitude(11),
        getLongitude(12),
        getDevicePlatform(13),
        getPresence(14),
        isReachable(15),
        getPresenceTimestamp(16),
        getConnectivityType(17),
        getPowerType(18),
        getBatteryStatus(19),
        getBatteryLevel(20),
        getNATType(21),
        getNATMapping(22),
        getNATFiltering(23),
        getNATHairpinning(24),
        getLyveFirmwareVersion(25),
        getLyveSerialNumber(26),
        isReplicationTarget(27),
        isInRecoveryMode(28),
        getCopyingStatus(29),
        isRestrictingTransferOverCellular(30),
        isRestrictingThumbnailTransferOverCellular(31),
        isOutOfStorageSpace(32),
        getId(33);


        //
        // Instance Variables
        //
        final int mValue;


        //
        // Constructors
        //
        MethodId(final int value)
        {
            mValue = value;
        }
    }
}
