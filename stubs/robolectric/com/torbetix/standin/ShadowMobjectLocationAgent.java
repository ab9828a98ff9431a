package com.torbetix.standin;

import com.torbetix.agentlib.MobjectLocationAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native place of a mobject: the agent state behind the handle plus where it holds the mobject. */
@Implements(MobjectLocationAgent.class)
public class ShadowMobjectLocationAgent {

    private static String name(int methodId) {
        return AgentBackend.methodName("com.torbetix.agentlib.MobjectLocationAgent$MethodId", methodId);
    }

    @Implementation
    protected static boolean nativeGetBoolean(long ptr, int method) {
        return AgentBackend.bool(ptr, name(method));
    }

    @Implementation
    protected static long nativeGetLong(long ptr, int method) {
        return AgentBackend.lng(ptr, name(method));
    }
}
