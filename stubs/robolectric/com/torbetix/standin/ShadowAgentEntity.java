package com.torbetix.standin;

import com.torbetix.agentlib.AgentEntity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native agent entity: this device, as AgentBackend.localAgent() describes it. */
@Implements(AgentEntity.class)
public class ShadowAgentEntity {

    @Implementation protected static void nativeDestroy(long ptr) { AgentBackend.get().freeHandle(ptr); }
    @Implementation protected static long nativeGetBirthdayTimestamp(long ptr) { return AgentBackend.lng(ptr, "getBirthday"); }
    @Implementation protected static long nativeGetCountImage(long ptr) { return AgentBackend.lng(ptr, "countImage"); }
    @Implementation protected static long nativeGetCountVideo(long ptr) { return AgentBackend.lng(ptr, "countVideo"); }
    @Implementation protected static String nativeGetDeviceClass(long ptr) { return AgentBackend.str(ptr, "getDeviceClass"); }
    @Implementation protected static String nativeGetDevicePlatform(long ptr) { return AgentBackend.str(ptr, "getDevicePlatform"); }
    @Implementation protected static String nativeGetDeviceType(long ptr) { return AgentBackend.str(ptr, "getDeviceType"); }
    @Implementation protected static String nativeGetDisplayName(long ptr) { return AgentBackend.str(ptr, "getDisplayName"); }
    @Implementation protected static long nativeGetId(long ptr) { return AgentBackend.lng(ptr, "getId"); }
    @Implementation protected static String nativeGetIdentity(long ptr) { return AgentBackend.str(ptr, "getAgentId"); }
    @Implementation protected static long nativeGetIsReplicationTarget(long ptr) { return AgentBackend.lng(ptr, "isReplicationTarget"); }
    @Implementation protected static double nativeGetLatitude(long ptr) { return AgentBackend.dbl(ptr, "getLatitude"); }
    @Implementation protected static double nativeGetLongitude(long ptr) { return AgentBackend.dbl(ptr, "getLongitude"); }
    @Implementation protected static String nativeGetLyveFirmwareVersion(long ptr) { return AgentBackend.str(ptr, "getLyveFirmwareVersion"); }
    @Implementation protected static String nativeGetLyveSerialNumber(long ptr) { return AgentBackend.str(ptr, "getLyveSerialNumber"); }
    @Implementation protected static long nativeGetStorageAvailable(long ptr) { return AgentBackend.lng(ptr, "getStorageAvailableToMesh"); }
    @Implementation protected static long nativeGetStorageCapacity(long ptr) { return AgentBackend.lng(ptr, "getTotalStorage"); }
    @Implementation protected static long nativeGetStorageHealth(long ptr) { return AgentBackend.lng(ptr, "getStorageHealth"); }
    @Implementation protected static long nativeGetStorageUsed(long ptr) { return AgentBackend.lng(ptr, "getStorageUsedByMesh"); }
}
