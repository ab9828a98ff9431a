package com.torbetix.standin;

import com.torbetix.agentlib.EventEntity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native event entity: the event kept by the catalog behind the handle. */
@Implements(EventEntity.class)
public class ShadowEventEntity {

    @Implementation protected static void nativeDestroy(long ptr) { AgentBackend.get().freeHandle(ptr); }
    @Implementation protected static String nativeGetAddress(long ptr) { return AgentBackend.str(ptr, "Address"); }
    @Implementation protected static long nativeGetBeginTimestamp(long ptr) { return AgentBackend.lng(ptr, "BeginTimestamp"); }
    @Implementation protected static long nativeGetBeginTimezoneOffset(long ptr) { return AgentBackend.lng(ptr, "BeginTimezoneOffset"); }
    @Implementation protected static long nativeGetCatalogId(long ptr) { return AgentBackend.lng(ptr, "CatalogId"); }
    @Implementation protected static String nativeGetDerivedLocalUri(long ptr) { return AgentBackend.str(ptr, "DerivedLocalUri"); }
    @Implementation protected static long nativeGetDurationContribution(long ptr) { return AgentBackend.lng(ptr, "DurationContribution"); }
    @Implementation protected static long nativeGetDurationExistence(long ptr) { return AgentBackend.lng(ptr, "DurationExistence"); }
    @Implementation protected static long nativeGetDurationJoin(long ptr) { return AgentBackend.lng(ptr, "DurationJoin"); }
    @Implementation protected static long nativeGetId(long ptr) { return AgentBackend.lng(ptr, "Id"); }
    @Implementation protected static String nativeGetIdentity(long ptr) { return AgentBackend.str(ptr, "Identity"); }
    @Implementation protected static String nativeGetLabel(long ptr) { return AgentBackend.str(ptr, "Label"); }
    @Implementation protected static double nativeGetLatitude(long ptr) { return AgentBackend.dbl(ptr, "Latitude"); }
    @Implementation protected static String nativeGetLocation(long ptr) { return AgentBackend.str(ptr, "Location"); }
    @Implementation protected static double nativeGetLongitude(long ptr) { return AgentBackend.dbl(ptr, "Longitude"); }
    @Implementation protected static long nativeGetOrganizerId(long ptr) { return AgentBackend.lng(ptr, "OrganizerId"); }
    @Implementation protected static String nativeGetOrganizerIdentity(long ptr) { return AgentBackend.str(ptr, "OrganizerIdentity"); }
    @Implementation protected static long nativeGetPasswordRequired(long ptr) { return AgentBackend.lng(ptr, "PasswordRequired"); }
    @Implementation protected static long nativeGetRadius(long ptr) { return AgentBackend.lng(ptr, "Radius"); }
}
