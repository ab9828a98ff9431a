/*
 * Read-only view of one participant record held in native memory. Each getter passes the stored
 * pointer to a matching native function and returns its result unchanged. finalize releases the
 * native record when the Java object is collected.
 */
package com.torbetix.agentlib;

public class ParticipantEntity implements Entity {

    protected final long mNativePtr;

    protected ParticipantEntity(long ptr) {

        mNativePtr = ptr;
    }

    private static native long   nativeGetId(long ptr);

    private static native String nativeGetAlias(long ptr);

    private static native String nativeGetIdentity(long ptr);

    private static native long   nativeGetRole(long ptr);

    private static native long   nativeGetJoinedTimestamp(long ptr);

    private static native long   nativeGetCountPhotos(long ptr);

    private static native String nativeGetEventIdentity(long ptr);

    private static native long   nativeGetEventId(long ptr);

    private static native void   nativeDestroy(long ptr);


    @Override
    public long getId() { return nativeGetId(mNativePtr); }

    public String getAlias() { return nativeGetAlias(mNativePtr); }

    public String getIdentity() { return nativeGetIdentity(mNativePtr); }

    /**
     * The role is returned as the raw long from native code, not as an enum.
     */
    public long   getRole() { return nativeGetRole(mNativePtr); }

    public long   getJoinedTimestamp() { return nativeGetJoinedTimestamp(mNativePtr); }

    public long   getCountPhotos() { return nativeGetCountPhotos(mNativePtr); }

    public String getEventIdentity() { return nativeGetEventIdentity(mNativePtr); }

    public long   getEventId() { return nativeGetEventId(mNativePtr); }

    @Override
    protected void finalize() throws Throwable {

        // Released once, at collection, since the pointer is final and finalize runs at most once
        // per object.
        nativeDestroy(mNativePtr);
        super.finalize();
    }
}
