/*
 * Each native call looks up the backend's Rows by the cursor's handle, and all calls share that
 * one position. nativeReset sets it to -1. nativeMoveToNext keeps counting past the end, so after
 * the last row the position equals the row count and the call gives false.
 */
package com.torbetix.standin;

import android.database.CursorWindow;

import com.torbetix.agentlib.ALCursor;
import com.torbetix.agentlib.Mobject;
import com.torbetix.standin.AgentBackend.Rows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native side of {@link ALCursor}: rows and columns computed by the backend
 * when the cursor was made, and a position. nativeCopyRow writes the row at the position into the
 * cursor's window, at the window row ALCursor just allocated.
 */
@Implements(ALCursor.class)
public class ShadowALCursor {

    private static Rows rows(long ptr) {
        return AgentBackend.get().handle(ptr);
    }

    @Implementation
    protected static void nativeClose(long ptr) {
        AgentBackend.get().freeHandle(ptr);
    }

    @Implementation
    protected static boolean nativeCopyRow(long ptr, int windowRow) {
        Rows rows = rows(ptr);
        if (rows.position < 0 || rows.position >= rows.rows.size()) {
            return false;
        }
        CursorWindow window = ((ALCursor) rows.owner).getWindow();
        Map<String, Object> row = rows.rows.get(rows.position);
        for (int col = 0; col < rows.columns.length; col++) {
            Object v = AgentBackend.get().catalog.value(row, rows.columns[col]);
            boolean put = v == null ? window.putNull(windowRow, col)
                    : v instanceof Double || v instanceof Float ? window.putDouble(((Number) v).doubleValue(), windowRow, col)
                    : v instanceof Number || v instanceof Boolean ? window.putLong(AgentBackend.toLong(v), windowRow, col)
                    : window.putString(String.valueOf(v), windowRow, col);
            if (!put) {
                return false;
            }
        }
        return true;
    }

    @Implementation
    protected static boolean nativeMoveTo(long ptr, int position) {
        Rows rows = rows(ptr);
        if (position < 0 || position >= rows.rows.size()) {
            return false;
        }
        rows.position = position;
        return true;
    }

    @Implementation
    protected static boolean nativeMoveToNext(long ptr) {
        Rows rows = rows(ptr);
        rows.position++;
        return rows.position < rows.rows.size();
    }

    @Implementation
    protected static int nativeGetColumnCount(long ptr) {
        return rows(ptr).columns.length;
    }

    @Implementation
    protected static int nativeGetCount(long ptr) {
        return rows(ptr).rows.size();
    }

    @Implementation
    protected static int nativeGetColumnIndex(long ptr, String columnName) {
        return Arrays.asList(rows(ptr).columns).indexOf(columnName);
    }

    @Implementation
    protected static List nativeGetColumnNames(long ptr) {
        return Arrays.asList(rows(ptr).columns);
    }

    @Implementation
    protected static int nativeGetWindowSize(long ptr) {
        return rows(ptr).windowSize;
    }

    @Implementation
    protected static void nativeSetWindowSize(long ptr, int size) {
        rows(ptr).windowSize = size;
    }

    /** The row as a Mobject holding the cursor's columns. */
    @Implementation
    protected static Mobject nativeGetMobject(long ptr, int index) {
        Rows rows = rows(ptr);
        if (index < 0 || index >= rows.rows.size()) {
            return null;
        }
        Map<String, Object> fields = new HashMap<>();
        for (String column : rows.columns) {
            Object v = AgentBackend.get().catalog.value(rows.rows.get(index), column);
            if (v != null) {
                fields.put(column, v);
            }
        }
        return AgentBackend.get().wrap(Mobject.class, fields);
    }

    @Implementation
    protected static boolean nativeReset(long ptr) {
        rows(ptr).position = -1;
        return true;
    }

    /** The first row from the position on whose fields equal every field set in the entity; -1 if none. */
    @Implementation
    protected static int nativeFind(long ptr, long entityPtr, int position) {
        Rows rows = rows(ptr);
        Map<String, Object> search = AgentBackend.get().handle(entityPtr);
        for (int i = Math.max(position, 0); search != null && i < rows.rows.size(); i++) {
            boolean match = true;
            for (Map.Entry<String, Object> e : search.entrySet()) {
                Object v = rows.rows.get(i).get(e.getKey());
                match &= v instanceof Number && e.getValue() instanceof Number
                        ? ((Number) v).doubleValue() == ((Number) e.getValue()).doubleValue()
                        : String.valueOf(e.getValue()).equals(String.valueOf(v));
            }
            if (match) {
                return i;
            }
        }
        return -1;
    }
}
