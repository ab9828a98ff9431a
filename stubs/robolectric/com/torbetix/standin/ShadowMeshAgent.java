package com.torbetix.standin;

import com.torbetix.agentlib.MeshAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native mesh agent: the agent state behind the handle, by the name of the getter asked for. */
@Implements(MeshAgent.class)
public class ShadowMeshAgent {

    private static String name(int methodId) {
        return AgentBackend.methodName("com.torbetix.agentlib.MeshAgent$MethodId", methodId);
    }

    @Implementation
    protected static void nativeDestroy(long ptr) {
        AgentBackend.get().freeHandle(ptr);
    }

    @Implementation
    protected static boolean nativeGetBoolean(long ptr, int methodId) {
        return AgentBackend.bool(ptr, name(methodId));
    }

    @Implementation
    protected static double nativeGetDouble(long ptr, int methodId) {
        return AgentBackend.dbl(ptr, name(methodId));
    }

    @Implementation
    protected static long nativeGetLong(long ptr, int methodId) {
        return AgentBackend.lng(ptr, name(methodId));
    }

    @Implementation
    protected static String nativeGetString(long ptr, int methodId) {
        return AgentBackend.str(ptr, name(methodId));
    }
}
