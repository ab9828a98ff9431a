package com.torbetix.standin;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.SetupState;
import com.torbetix.agentlib.Status;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the native half of {@link AgentLib}: start, stop, pause and setup state, answered
 * by {@link AgentBackend}.
 */
@Implements(AgentLib.class)
public class ShadowAgentLib {

    @Resetter
    public static void reset() {
        AgentBackend.reset();
    }

    @Implementation
    protected static void nativeInitAsync(String[] keys, String[] values,
                                          final AgentLib.InitializationCallback callback) {
        final AgentBackend backend = AgentBackend.get();
        backend.init(keys, values);
        backend.post(() -> callback.onNotify(Status.OK, 1, 1, 0, 0));
    }

    @Implementation
    protected static void nativeInit(String[] keys, String[] values,
                                     final AgentLib.InitializationCallback callback) {
        AgentBackend.get().init(keys, values);
        if (callback != null) {
            callback.onNotify(Status.OK, 1, 1, 0, 0);
        }
    }

    @Implementation
    protected static void nativeDestroy(boolean flush) {
        AgentBackend.get().destroy();
    }

    @Implementation
    protected static void nativePause() {
        AgentBackend.get().setPaused(true);
    }

    @Implementation
    protected static void nativeResume() {
        AgentBackend.get().setPaused(false);
    }

    @Implementation
    protected static String nativeGetVersion() {
        return AgentBackend.VERSION;
    }

    @Implementation
    protected static String nativeGetVersionFull() {
        return AgentBackend.VERSION + " (java stand-in)";
    }

    @Implementation
    protected static SetupState nativeGetSetupState() {
        long value = AgentBackend.get().getSetupState();
        for (SetupState state : SetupState.values()) {
            if (state.getValue() == value) {
                return state;
            }
        }
        return SetupState.NOT_SETUP;
    }

    @Implementation
    protected static Status nativeSetSetupState(long state, String key, String value) {
        AgentBackend.get().setSetupState(state);
        return Status.OK;
    }

    @Implementation
    protected static boolean nativeIsMeshSetupDone() {
        return AgentBackend.get().getSetupState() == SetupState.DONE.getValue();
    }
}
