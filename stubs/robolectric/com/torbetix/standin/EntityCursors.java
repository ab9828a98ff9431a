package com.torbetix.standin;

import com.torbetix.standin.AgentBackend.Rows;

import java.util.List;
import java.util.Map;

/**
 * The natives every entity cursor has, over a {@link Rows} handle. Robolectric looks shadow
 * methods up on the shadow class itself, so each cursor's shadow declares them and calls these.
 */
final class EntityCursors {

    static Rows rows(long ptr) {
        return AgentBackend.get().handle(ptr);
    }

    /** The entity of the given type for row i, on a handle of its own; null past the end. */
    static <T> T entity(Class<T> type, long ptr, int i) {
        Rows rows = rows(ptr);
        return rows == null || i < 0 || i >= rows.rows.size() ? null : AgentBackend.get().wrap(type, rows.rows.get(i));
    }

    static void nativeClose(long ptr) {
        AgentBackend.get().freeHandle(ptr);
    }

    static int nativeGetCount(long ptr) {
        return rows(ptr).rows.size();
    }

    static int nativeGetWindowSize(long ptr) {
        return rows(ptr).windowSize;
    }

    static void nativeSetWindowSize(long ptr, int windowSize) {
        rows(ptr).windowSize = windowSize;
    }

    static boolean nativeReset(long ptr) {
        Rows rows = rows(ptr);
        if (rows.query != null) {
            List<Map<String, Object>> fresh = rows.query.get();
            rows.rows.clear();
            rows.rows.addAll(fresh);
        }
        rows.position = -1;
        return true;
    }
}
