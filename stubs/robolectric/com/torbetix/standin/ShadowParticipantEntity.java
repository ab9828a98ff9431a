package com.torbetix.standin;

import com.torbetix.agentlib.ParticipantEntity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native event participant: the participant kept by the catalog behind the handle. */
@Implements(ParticipantEntity.class)
public class ShadowParticipantEntity {

    @Implementation protected static void nativeDestroy(long ptr) { AgentBackend.get().freeHandle(ptr); }
    @Implementation protected static long nativeGetId(long ptr) { return AgentBackend.lng(ptr, "Id"); }
    @Implementation protected static String nativeGetAlias(long ptr) { return AgentBackend.str(ptr, "Alias"); }
    @Implementation protected static String nativeGetIdentity(long ptr) { return AgentBackend.str(ptr, "Identity"); }
    @Implementation protected static long nativeGetRole(long ptr) { return AgentBackend.lng(ptr, "Role"); }
    @Implementation protected static long nativeGetJoinedTimestamp(long ptr) { return AgentBackend.lng(ptr, "JoinedTimestamp"); }
    @Implementation protected static long nativeGetCountPhotos(long ptr) { return AgentBackend.lng(ptr, "CountPhotos"); }
    @Implementation protected static String nativeGetEventIdentity(long ptr) { return AgentBackend.str(ptr, "EventIdentity"); }
    @Implementation protected static long nativeGetEventId(long ptr) { return AgentBackend.lng(ptr, "EventId"); }
}
