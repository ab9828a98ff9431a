/*
 * Wraps a native cursor over participant entities through a handle that is zero once the cursor is
 * closed. Every public method is synchronized, checks the handle first and throws
 * IllegalStateException when it is zero, then forwards to its native counterpart. close frees the
 * native cursor and zeroes the handle, so any later call, including a second close, throws.
 */
package com.torbetix.agentlib;

public class ParticipantCursor implements EntityCursor {

    static final int NO_COUNT = -1;

    /**
     * Zero means closed; after construction only close changes this field.
     */
    private long mNativeObj;

    private ParticipantCursor(long handle) { mNativeObj = handle; }

    private static native int
    nativeGetCount(long ptr);

    private static native ParticipantEntity
    nativeGetEntity(long ptr, int position);

    private static native boolean
    nativeReset(long ptr);

    private static native void
    nativeClose(long ptr);

    private static native void
    nativeSetWindowSize(long ptr, int windowSize);

    private static native int
    nativeGetWindowSize(long ptr);

    @Override
    public synchronized ParticipantEntity getEntity(int position) {

        if (mNativeObj == 0) {

            throw new IllegalStateException("Cannot call function on a closed cursor");
        }

        return nativeGetEntity(mNativeObj, position);
    }

    @Override
    public synchronized int getWindowSize() {

        if (mNativeObj == 0) {

            throw new IllegalStateException("Cannot call function on a closed cursor");
        }

        return nativeGetWindowSize(mNativeObj);
    }

    @Override
    public synchronized void setWindowSize(int windowSize) {

        if (mNativeObj == 0) {

            throw new IllegalStateException("Cannot call function on a closed cursor");
        }

        nativeSetWindowSize(mNativeObj, windowSize);
    }

    @Override
    public synchronized boolean reset() {

        if (mNativeObj == 0) {

            throw new IllegalStateException("Cannot call function on a closed cursor");
        }

        return nativeReset(mNativeObj);
    }

    @Override
    public synchronized void close() {

        if (mNativeObj == 0) {

            throw new IllegalStateException("Cannot call function on a closed cursor");
        }

        nativeClose(mNativeObj);

        // Cleared after the native close so the closed-state checks in every method, including
        // this one, reject further use.
        mNativeObj = 0;
    }

    @Override
    public synchronized int getCount() {

        if (mNativeObj == 0) {

            throw new IllegalStateException("Cannot call function on a closed cursor");
        }

        return nativeGetCount(mNativeObj);
    }
}
