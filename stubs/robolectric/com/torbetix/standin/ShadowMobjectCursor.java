package com.torbetix.standin;

import com.torbetix.agentlib.MobjectCursor;
import com.torbetix.agentlib.MobjectEntity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Map;

/** Stand-in for the native MobjectCursor: rows computed by the backend when the cursor was made. */
@Implements(MobjectCursor.class)
public class ShadowMobjectCursor {

    @Implementation protected static void nativeClose(long ptr) { EntityCursors.nativeClose(ptr); }
    @Implementation protected static int nativeGetCount(long ptr) { return EntityCursors.nativeGetCount(ptr); }
    @Implementation protected static int nativeGetWindowSize(long ptr) { return EntityCursors.nativeGetWindowSize(ptr); }
    @Implementation protected static void nativeSetWindowSize(long ptr, int windowSize) { EntityCursors.nativeSetWindowSize(ptr, windowSize); }
    @Implementation protected static boolean nativeReset(long ptr) { return EntityCursors.nativeReset(ptr); }
    @Implementation protected static MobjectEntity nativeGetEntity(long ptr, int position) { return EntityCursors.entity(MobjectEntity.class, ptr, position); }

    /** Position of the mobject with the catalog id (callers pass the id as "timestamp"), or -1. */
    @Implementation
    protected static int nativeFind(long ptr, long timestamp, int offset) {
        List<Map<String, Object>> rows = EntityCursors.rows(ptr).rows;
        for (int i = 0; i < rows.size(); i++) {
            if (AgentBackend.toLong(rows.get(i).get(Catalog.ID)) == timestamp) {
                return i;
            }
        }
        return -1;
    }
}
