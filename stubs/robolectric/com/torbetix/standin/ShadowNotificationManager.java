package com.torbetix.standin;

import com.torbetix.agentlib.NotificationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native listener table: listeners get handles and are told on the callback thread. */
@Implements(NotificationManager.class)
public class ShadowNotificationManager {

    @Implementation
    protected static long nativeListenerInit(NotificationManager.NotificationListener listener) {
        return AgentBackend.get().newHandle(listener);
    }

    @Implementation
    protected static void nativeListenerDestroy(long ptr) {
        AgentBackend.get().freeHandle(ptr);
    }

    @Implementation
    protected static void nativeRegisterListener(long type, long listenerPtr) {
        AgentBackend.get().register(type, listenerPtr);
    }

    @Implementation
    protected static void nativeUnregisterListener(long type, long listenerPtr) {
        AgentBackend.get().unregister(type, listenerPtr);
    }
}
