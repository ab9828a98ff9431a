package com.torbetix.standin;

import com.torbetix.agentlib.AgentCursor;
import com.torbetix.agentlib.AgentEntity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native AgentCursor: rows computed by the backend when the cursor was made. */
@Implements(AgentCursor.class)
public class ShadowAgentCursor {

    @Implementation protected static void nativeClose(long ptr) { EntityCursors.nativeClose(ptr); }
    @Implementation protected static int nativeGetCount(long ptr) { return EntityCursors.nativeGetCount(ptr); }
    @Implementation protected static int nativeGetWindowSize(long ptr) { return EntityCursors.nativeGetWindowSize(ptr); }
    @Implementation protected static void nativeSetWindowSize(long ptr, int windowSize) { EntityCursors.nativeSetWindowSize(ptr, windowSize); }
    @Implementation protected static boolean nativeReset(long ptr) { return EntityCursors.nativeReset(ptr); }
    @Implementation protected static AgentEntity nativeGetEntity(long ptr, int position) { return EntityCursors.entity(AgentEntity.class, ptr, position); }
}
