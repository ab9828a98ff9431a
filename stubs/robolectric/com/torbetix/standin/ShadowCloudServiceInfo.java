package com.torbetix.standin;

import com.torbetix.agentlib.CloudServiceInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native cloud service info: the level kept behind the handle. */
@Implements(CloudServiceInfo.class)
public class ShadowCloudServiceInfo {

    @Implementation protected static void nativeDestroy(long ptr) { AgentBackend.get().freeHandle(ptr); }
    @Implementation protected static long nativeGetLevel(long ptr) { return AgentBackend.lng(ptr, "Level"); }
}
