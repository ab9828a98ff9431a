package com.torbetix.standin;

import com.torbetix.agentlib.ActiveTransfer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native active transfer: the transfer state behind the handle, by the name of the getter asked for. */
@Implements(ActiveTransfer.class)
public class ShadowActiveTransfer {

    private static String name(int methodId) {
        return AgentBackend.methodName("com.torbetix.agentlib.ActiveTransfer$MethodId", methodId);
    }

    @Implementation
    protected static void nativeDestroy(long ptr) {
        AgentBackend.get().freeHandle(ptr);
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
