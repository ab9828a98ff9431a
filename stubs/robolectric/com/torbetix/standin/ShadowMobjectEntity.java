package com.torbetix.standin;

import com.torbetix.agentlib.MobjectEntity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native mobject entity: the fields of the catalog record behind the handle. */
@Implements(MobjectEntity.class)
public class ShadowMobjectEntity {

    @Implementation protected static void nativeDestroy(long ptr) { AgentBackend.get().freeHandle(ptr); }
    @Implementation protected static long nativeGetBookmark(long ptr) { return AgentBackend.lng(ptr, "BOOKMARK"); }
    @Implementation protected static long nativeGetCategory(long ptr) { return AgentBackend.lng(ptr, "CATEGORY"); }
    @Implementation protected static long nativeGetCreateTimestamp(long ptr) { return AgentBackend.lng(ptr, "CREATE_TIMESTAMP"); }
    @Implementation protected static long nativeGetDateTakenTimestamp(long ptr) { return AgentBackend.lng(ptr, "DATE_TAKEN_TIMESTAMP"); }
    @Implementation protected static long nativeGetDateTakenTimezoneOffset(long ptr) { return AgentBackend.lng(ptr, "DATE_TAKEN_TZ_OFFSET"); }
    @Implementation protected static String nativeGetDerivedLocalUriExtraLarge(long ptr) { return AgentBackend.str(ptr, "DERIVED_LOCAL_URI_EXTRA_LARGE"); }
    @Implementation protected static String nativeGetDerivedLocalUriLarge(long ptr) { return AgentBackend.str(ptr, "DERIVED_LOCAL_URI_LARGE"); }
    @Implementation protected static String nativeGetDerivedLocalUriMedium(long ptr) { return AgentBackend.str(ptr, "DERIVED_LOCAL_URI_MEDIUM"); }
    @Implementation protected static String nativeGetDerivedLocalUriSmall(long ptr) { return AgentBackend.str(ptr, "DERIVED_LOCAL_URI_SMALL"); }
    @Implementation protected static long nativeGetDuration(long ptr) { return AgentBackend.lng(ptr, "DURATION"); }
    @Implementation protected static long nativeGetEventId(long ptr) { return AgentBackend.lng(ptr, "EVENT_ID"); }
    @Implementation protected static long nativeGetExperienceTimestamp(long ptr) { return AgentBackend.lng(ptr, "EXPERIENCE_TIMESTAMP"); }
    @Implementation protected static long nativeGetFavoritedTimestamp(long ptr) { return AgentBackend.lng(ptr, "FAVORITED_TIMESTAMP"); }
    @Implementation protected static String nativeGetFileName(long ptr) { return AgentBackend.str(ptr, "FILE_NAME"); }
    @Implementation protected static long nativeGetHeight(long ptr) { return AgentBackend.lng(ptr, "HEIGHT"); }
    @Implementation protected static long nativeGetId(long ptr) { return AgentBackend.lng(ptr, "ID"); }
    @Implementation protected static String nativeGetIdentity(long ptr) { return AgentBackend.str(ptr, "IDENTITY"); }
    @Implementation protected static long nativeGetIngestAgentId(long ptr) { return AgentBackend.lng(ptr, "INGEST_AGENT_ID"); }
    @Implementation protected static long nativeGetIngestTimestamp(long ptr) { return AgentBackend.lng(ptr, "INGEST_TIMESTAMP"); }
    @Implementation protected static long nativeGetIngestTimezoneOffset(long ptr) { return AgentBackend.lng(ptr, "INGEST_TZ_OFFSET"); }
    @Implementation protected static double nativeGetLatitude(long ptr) { return AgentBackend.dbl(ptr, "LATITUDE"); }
    @Implementation protected static String nativeGetLocalContext(long ptr) { return AgentBackend.str(ptr, "LOCAL_CONTEXT"); }
    @Implementation protected static String nativeGetLocalUri(long ptr) { return AgentBackend.str(ptr, "LOCAL_URI"); }
    @Implementation protected static double nativeGetLongitude(long ptr) { return AgentBackend.dbl(ptr, "LONGITUDE"); }
    @Implementation protected static String nativeGetMimeType(long ptr) { return AgentBackend.str(ptr, "MIME_TYPE"); }
    @Implementation protected static long nativeGetModifiedTimestamp(long ptr) { return AgentBackend.lng(ptr, "MODIFIED_TIMESTAMP"); }
    @Implementation protected static long nativeGetOrientation(long ptr) { return AgentBackend.lng(ptr, "ORIENTATION"); }
    @Implementation protected static long nativeGetParticipantId(long ptr) { return AgentBackend.lng(ptr, "PARTICIPANT_ID"); }
    @Implementation protected static long nativeGetSizeBytes(long ptr) { return AgentBackend.lng(ptr, "SIZE_BYTES"); }
    @Implementation protected static long nativeGetWidth(long ptr) { return AgentBackend.lng(ptr, "WIDTH"); }
}
