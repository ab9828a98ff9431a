/*
 * Exposes location facts about a mesh object through the native handle inherited from MeshAgent.
 * Each public getter passes mNativePtr and a MethodId number to one of two generic native
 * accessors, one returning boolean and one returning long. The replica purpose comes back as a raw
 * long and is turned into a ReplicaPurpose through a lookup table built once when that enum loads.
 */
package com.torbetix.agentlib;

import java.util.HashMap;

public class MobjectLocationAgent extends MeshAgent {

    protected MobjectLocationAgent(long nativePtr) { super(nativePtr); }

    /**
     * The int method argument is MethodId.mValue, so one native entry point per return type serves
     * several getters.
     */
    private static native boolean nativeGetBoolean(long ptr, int method);
    private static native long nativeGetLong(long ptr, int method);

    public long getPercentStored() {
        return nativeGetLong(mNativePtr, MethodId.getPercentStored.mValue);
    }

    public ReplicaPurpose getReplicaPurpose() {

        final long purpose =
                nativeGetLong(mNativePtr, MethodId.getReplicaPurpose.mValue);
        return ReplicaPurpose.fromValue(purpose);
    }

    public boolean isIngestor() {
        return nativeGetBoolean(mNativePtr, MethodId.isIngestor.mValue);
    }

    private enum MethodId {

        isIngestor(0),

        getPercentStored(1),

        getReplicaPurpose(2);

        final int mValue;

        MethodId(int value) { mValue = value; }
    }

    public enum ReplicaPurpose {

        UNKNOWN               (-1),
        CACHE                 (0),
        PRIMARY               (1),
        NOT_PRESENT           (2),
        EXTERNALLY_MANAGED    (3);

        private final long mValue;

        private ReplicaPurpose(int value) { mValue = value; }

        private static final HashMap sValueMap = new HashMap();

        static {
            for (ReplicaPurpose value : values()) {
                // Keys go in as boxed Long because mValue is a long even though the constructor
                // takes an int; fromValue looks up with a long, so the boxed key types match.
                sValueMap.put(value.mValue, value);
            }
        }


        static ReplicaPurpose fromValue(long value) {
            final ReplicaPurpose purpose =
                    (ReplicaPurpose) sValueMap.get(value);

            // An unmapped value is logged and reported as UNKNOWN rather than null; for example,
            // fromValue(4) returns UNKNOWN.
            if (purpose == null) {

                LogManager.errorBoth("ReplicaPurpose.fromValue(): " +
                        "couldn't find mapping for value: " + value);

                return ReplicaPurpose.UNKNOWN;
            }

            return purpose;
        }
    }
}
