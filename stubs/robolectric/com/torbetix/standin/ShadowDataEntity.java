package com.torbetix.standin;

import com.torbetix.agentlib.DataEntity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the native records made on the Java side (Mobject, DeviceInfo, ViewAccess): a map per handle. */
@Implements(DataEntity.class)
public class ShadowDataEntity {

    private static Map<String, Object> fields(long ptr) {
        Map<String, Object> fields = AgentBackend.get().handle(ptr);
        return fields != null ? fields : new HashMap<String, Object>();
    }

    @Implementation
    protected static long nativeCreate() {
        return AgentBackend.get().newHandle(new HashMap<String, Object>());
    }

    @Implementation
    protected static void nativeDestroy(long ptr) {
        AgentBackend.get().freeHandle(ptr);
    }

    @Implementation
    protected static Double nativeGetDoubleField(long ptr, String name) {
        Object v = fields(ptr).get(name);
        return v instanceof Number ? ((Number) v).doubleValue() : null;
    }

    @Implementation
    protected static Long nativeGetLongField(long ptr, String name) {
        Object v = fields(ptr).get(name);
        return v instanceof Number ? ((Number) v).longValue() : null;
    }

    @Implementation
    protected static String nativeGetStringField(long ptr, String name) {
        Object v = fields(ptr).get(name);
        return v == null ? null : String.valueOf(v);
    }

    @Implementation
    protected static boolean nativeIsSet(long ptr, String name) {
        return fields(ptr).containsKey(name);
    }

    @Implementation
    protected static void nativeSetDoubleField(long ptr, String name, double value) {
        fields(ptr).put(name, value);
    }

    @Implementation
    protected static void nativeSetLongField(long ptr, String name, long value) {
        fields(ptr).put(name, value);
    }

    @Implementation
    protected static void nativeSetStringField(long ptr, String name, String value) {
        fields(ptr).put(name, value);
    }
}
