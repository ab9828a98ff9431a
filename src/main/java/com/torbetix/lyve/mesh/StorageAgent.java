package com.torbetix.lyve.mesh;

import android.util.Log;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.MeshAgent;
import com.torbetix.agentlib.MeshManager;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.MeshUtils;

import java.util.List;
import java.util.Locale;

/**
 * Ordered with a raw Comparable, so compareTo(Object) casts and delegates to the typed overload.
 * Sort order puts the local device first, then online agents by name, then offline agents by name.
 */
public class StorageAgent implements Comparable {
    public StorageAgent(){
    }

    private static final String TAG = LyveLog.makeTag(StorageAgent.class);

    /**
     * Convert the blocks value returned from the mesh interface into a number of bytes.
     * @param blocks Total number of blocks
     * @return The number of bytes, or null if blocks is null
     */
    public static Long blocksToBytes(Long blocks)
    {
        // The block size is 32K.
        Long bytesPerBlock = (long)32768;

        // Null passes straight through. Otherwise this is a plain long multiply, e.g. 3 blocks *
        // 32768 = 98304 bytes. Block counts above Long.MAX_VALUE / 32768 wrap around.
        return blocks != null ? Long.valueOf(blocks * bytesPerBlock) : null;
    }

    // C'tor for MeshAgent.
    // We will store a copy of it, get the data from it in our API and if needed call some of
    //   it's methods.
    //
    public StorageAgent(MeshAgent meshAgent) {
        Log.d(TAG,"C'tor for MeshAgent");
        // The MeshAgent is read once here. Later changes in it are not seen by the getters, apart
        // from presence and connectivity, which can be pushed in through the setters.
        mMeshAgent = meshAgent;

        //Setup all the data
        mAgentId = mMeshAgent.getAgentId();
        mDisplayName = mMeshAgent.getDisplayName();
        mStorageHealth = new Float(mMeshAgent.getStorageHealth());
        mStorageUsedByMesh = mMeshAgent.getStorageUsedByMesh();
        mStorageAvailableToMesh = mMeshAgent.getStorageAvailableToMesh();
        mTotalStorageCapacity = mMeshAgent.getTotalStorage();
        mPresence = mMeshAgent.getPresence();
        mPresenceTimestamp = mMeshAgent.getPresenceTimestamp();
        mConnectivityType = mMeshAgent.getConnectivityType();
        mDeviceModel = mMeshAgent.getDeviceType();
        String devPlatform = mMeshAgent.getDevicePlatform();
        if(devPlatform == null || devPlatform.isEmpty()) {
            Log.e(TAG, "Undefined devPlatform for agent:"+mDisplayName)  ;
        } else {
            // valueOf needs a constant name such as "android", matched here in any case. A missing
            // platform leaves mDevicePlatform null, which the device view shows as unknown.
            mDevicePlatform = DevicePlatform.valueOf(devPlatform.toLowerCase(Locale.US));
        }
        mDeviceClass = mMeshAgent.getDeviceClass();
        mPower = mMeshAgent.getPowerType();
        mBirthday = mMeshAgent.getBirthday();
        mIsStillActive = mMeshAgent.isStillActive();
        mIsReplicationTarget = mMeshAgent.isReplicationTarget();
        mBatteryStatus = mMeshAgent.getBatteryStatus();
        mCopyingStatus = mMeshAgent.getCopyingStatus();
        mIsOutOfStorageSpace = mMeshAgent.isOutOfStorageSpace();
        mBatteryLevel = mMeshAgent.getBatteryLevel();
    }

    // C'tor for the "Add" item.
    // It is a special item in our mesh list that is not really a mesh agent
    // (remote or local) but behaves like one in some cases.
    //
    public StorageAgent(String displayName, DevicePlatform platform, String deviceClass,
                        String deviceType, int batteryLevel, long storageUsed, long storageAvailable,
                        long storageTotal, float storageHealth){
        // Agent id, presence, power, timestamps and the MeshAgent are left null here. Code that
        // reads getAgentId() on this item must allow for that.
        Log.d(TAG,"C'tor for Add button");
        mDisplayName = displayName;
        mDevicePlatform = platform;
        mDeviceClass = deviceClass;
        mDeviceModel = deviceType;
        mBatteryLevel = batteryLevel;
        mStorageUsedByMesh = storageUsed;
        mStorageAvailableToMesh = storageAvailable;
        mTotalStorageCapacity = storageTotal;
        mStorageHealth = storageHealth;
    }

    public static StorageAgent newFromMeshAgent(MeshAgent meshAgent) {
        Log.d(TAG,"newFromMeshAgent()");

        return new StorageAgent(meshAgent);
    }

    public int compareTo(StorageAgent target) {
        Log.d(TAG,"compareTo() myAgentId:" + getAgentId());
        // -1 stays the result when this agent is the local device, so it sorts first. It also
        // stays when this agent is online and the target is offline.
        int result = -1;
        String myId = "";
        myId = MeshUtils.getLocalMeshAgentId();
        // We want specific order.
        //  - This device is first in the list.
        //  - Then follow the online devices, sorted by name.
        //  - Then the offline devices, sorted by name.
        if(!getAgentId().equals(myId)) { // Not this device
            // The local device always goes ahead of any other agent.
            if(target.getAgentId().equals(myId)) {
                result = 1;
            } else {
                if(getPresence() == MeshManager.Presence.ONLINE) {
                    if(target.getPresence() == MeshManager.Presence.ONLINE) {
                        // Both agents are online, so they are ordered by name, ignoring case.
                        result = getDisplayName().compareToIgnoreCase(target.getDisplayName());
                    }
                } else {
                    if( target.getPresence() != MeshManager.Presence.ONLINE) {
                        // Among offline agents, one with no display name goes after the other.
                        if(getDisplayName() == null) {
                            result = target.getDisplayName() == null ? 0 : 1;
                        } else {
                            result = target.getDisplayName() == null ? -1 : getDisplayName().compareToIgnoreCase(target.getDisplayName());
                        }
                    } else {
                        // This agent is offline and the target is online, so the online one goes
                        // first.
                        result = 1;
                    }
                }
            }
        }

        return result;
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException when o is not a StorageAgent.
        StorageAgent target = (StorageAgent) o;
        return compareTo(target);
    }

    public String getAgentId() {
        return mAgentId;
    }

    public long getBatteryLevel() {
        return mBatteryLevel;
    }

    public MeshManager.BatteryStatus getBatteryStatus() { return mBatteryStatus; }

    public long getBirthDay() { return mBirthday; }

    public MeshManager.ConnectivityType getConnectivityType() {
        return mConnectivityType;
    }

    public String getCopyingStatus() {
        return mCopyingStatus;
    }

    public String getDeviceClass() {
        return mDeviceClass;
    }

    public String getDeviceModel() {
        Log.d(TAG,"getDeviceModel() : " + mDeviceModel);
        return mDeviceModel;
    }

    public DevicePlatform getDevicePlatform() {
        Log.d(TAG,"getDevicePlatform() : " + mDevicePlatform);
        return mDevicePlatform;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public MeshManager.Power getPower() {
        return mPower;
    }

    public MeshManager.Presence getPresence() {
        return mPresence;
    }

    public Long getPresenceTS() { return mPresenceTimestamp; }

    /**
     * Get the serial number of the device.
     *
     * @return The serial number as is has been reported by the mesh interface.
     */
    public String getSerialNumber() {
        Log.d(TAG,"getSerialNumber mAgentId: " + mAgentId);
        // Look the agent up again in the mesh to read its serial number.
        if((mSerialNum == null || mSerialNum.isEmpty()) && AgentLib.getInstance() != null) {
            MeshManager mesh = AgentLib.getInstance().getMeshManager();
            if(mesh != null) {
                List<MeshAgent> agents = mesh.getAllMeshAgents();
                for (MeshAgent ma : agents) {
                    if (mAgentId.equals(ma.getAgentId())) {
                        Log.d(TAG,"getSerialNumber agent found!");
                        mSerialNum = ma.GetLyveSerialNumber();
                        break;
                    }
                }
            }
        }
        Log.d(TAG,"getSerialNumber: " + mSerialNum);
        return mSerialNum;
    }

    public Long getStorageAvailableToMesh() {
        return mStorageAvailableToMesh;
    }

    public Float getStorageHealth() {
        return mStorageHealth;
    }

    public Long getStorageUsedByMesh() {
        return mStorageUsedByMesh;
    }

    public Long getTotalStorageCapacity() {
        return mTotalStorageCapacity;
    }

    public boolean isOutOfStorageSpace() {
        return mIsOutOfStorageSpace;
    }

    public boolean isReplicationTarget() {
        return mIsReplicationTarget;
    }

    public boolean isStillAlive() {
        return mIsStillActive;
    }

    public void setConnectivityType(MeshManager.ConnectivityType type){
        mConnectivityType = type;
    }

    public void setPresence(MeshManager.Presence presence) {
        Log.d(TAG,"setPresence() : presence");
        mPresence = presence;
    }

    @Override // Object
    public String toString() {
        return "{" +
                mDisplayName + "}" +
                ", mDeviceClass=" + mDeviceClass +
                ", agentId=" + mAgentId
                ;
    }

    MeshAgent mMeshAgent;

    String mAgentId;
    MeshManager.BatteryStatus mBatteryStatus;
    long mBatteryLevel;
    long mBirthday;
    MeshManager.ConnectivityType mConnectivityType;
    String mCopyingStatus;
    String mDeviceClass;
    String mDeviceModel;               // device type reported by the agent
    DevicePlatform mDevicePlatform;   // iOS, Android ....
    String mDisplayName;
    boolean mIsStillActive;
    boolean mIsReplicationTarget;
    boolean mIsOutOfStorageSpace;      // ran out of space ...
    MeshManager.Power mPower;
    MeshManager.Presence mPresence;
    Long mPresenceTimestamp;
    Long mStorageAvailableToMesh;
    Float mStorageHealth;
    Long mStorageUsedByMesh;
    Long mTotalStorageCapacity;

    //--- Serial Number Management -----------------------------------------------------
    // Cached by getSerialNumber() since it might be needed frequently.
    String mSerialNum;

    /**
     * Names are lowercase because the StorageAgent constructor maps the agent's platform string with
     * valueOf. "add" marks the Add list item.
     */
    public enum DevicePlatform {
        ios, android, macos, winos, add, cloud
    }
}
